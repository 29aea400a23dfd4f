/*
 * Reacts to a failed payment call by first clearing the loading flag, then choosing what the UI
 * shows from the exception type and DCC mode. Only a PaymentException produces a dialog. In the
 * two hidden modes that dialog offers retry and continue actions; otherwise it is a generic
 * connection-retry dialog. Any other exception is not shown, and the flow goes straight on through
 * continuePayment.
 */
package payment.form

import app.dialog.DialogFactory
import app.xmlrequest.PaymentException
import payment.model.DccType
import ui.loading.DismissDialogModel

typealias DataTransErrorHandler = (Exception, DccType) -> Unit

class PaymentErrorHandler(private val viewModel: PaymentFlowController): DataTransErrorHandler {

    override fun invoke (exception: Exception, dccType: DccType) {
        viewModel.loading.postValue(false)
        when (exception) {
            is PaymentException -> {
                when (dccType) {
                    DccType.CARD_HIDDEN_MODE, DccType.SAVED_PAYMENT_HIDDEN_MODE -> {
                        viewModel.dialog.postValue(DialogFactory.create(RetryAction(viewModel), ContinueAction(viewModel)))
                    }

                    else -> {
                        viewModel.dialog.postValue(
                            DismissDialogModel(
                                ch.datatrans.payment.R.string.datatrans_sdk_error_title_generic,
                                ch.datatrans.payment.R.string.datatrans_sdk_error_message_connection_retry
                            ) {
                                // Dismissing clears the posted dialog and signals dialogDismissed,
                                // so observers learn the dialog closed.
                                viewModel.dialog.postValue(null)
                                viewModel.dialogDismissed.postValue(Unit)
                            })
                    }
                }
            }

            else -> {
                viewModel.continuePayment()
            }
        }
    }
}
