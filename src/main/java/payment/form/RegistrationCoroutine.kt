/*
 * Runs card registration as a suspend step, raising the loading flag before registerCard and
 * turning each kind of failure into a dialog or a controller call.
 */
package payment.form

import app.xmlrequest.PaymentException
import ch.datatrans.payment.exception.BackendException
import ui.loading.DismissDialogModel
import kotlinx.coroutines.CancellationException
import javax.net.ssl.SSLException

/**
 * SSLException and PaymentException are caught before the general Exception clause, which would
 * otherwise take them; a cancelled registration is cancelled, not shown as failed.
 */
suspend fun paymentFlowRegistrationCoroutine(viewModel: PaymentFlowController) {
    viewModel.loading.postValue(true)
    try {
        registerCard(viewModel)
    } catch (e: SSLException) {
        // A TLS failure gets its own no-secure-connection dialog, whose action retries the secure
        // connection.
        viewModel.dialog.postValue(DismissDialogModel(
            ch.datatrans.payment.R.string.datatrans_sdk_error_title_generic,
            ch.datatrans.payment.R.string.datatrans_sdk_error_message_no_secure_connection,
            SecureConnectionRetryAction(viewModel)
        ))
    } catch (pe: PaymentException) {
        viewModel.onPaymentException()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The dismiss action carries the failed transaction's id: a BackendException's own
        // transactionId when present, otherwise the one in paymentState.
        val dismissAction = OtherMethodAction(viewModel, e, (e as? BackendException)?.transactionId ?: viewModel.paymentState.transactionId)
        // Both branches use the invalid-card message; only the title differs, payment-failed for a
        // saved method and registration-failed for a new card.
        if (viewModel.paymentState.savedPaymentMethod != null) {
            viewModel.dialog.postValue(
                DismissDialogModel(
                    ch.datatrans.payment.R.string.datatrans_sdk_error_title_payment,
                    ch.datatrans.payment.R.string.datatrans_sdk_error_message_invalid_credit_card,
                    dismissAction
                )
            )
        } else {
            viewModel.dialog.postValue(
                DismissDialogModel(
                    ch.datatrans.payment.R.string.datatrans_sdk_error_title_registration_failed,
                    ch.datatrans.payment.R.string.datatrans_sdk_error_message_invalid_credit_card,
                    dismissAction
                )
            )
        }
    }
}
