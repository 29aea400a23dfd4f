/*
 * Drives the MobilePay transaction and turns processor callbacks into LiveData events for the
 * fragment. This object is passed to both PaymentLauncher and PaymentProcessor, and the launcher
 * runs in viewModelScope. onRedirectUrl feeds redirectUrlEvent, and the dialog methods post models
 * to errorDialog. Depending on the dialog, its actions clear it and then post cancelEvent, run the
 * retry, or post transactionError, which the fragment turns into a navigator fail.
 */
package app.mobilepay

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import ch.datatrans.payment.R
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType

import app.processing.PaymentProcessor
import app.processing.RedirectCallback

import app.launcher.ErrorHandler
import app.launcher.PaymentLauncher
import app.launcher.SuccessAction

import app.dialog.DialogUtils

import transaction.TransactionModel

import ui.loading.DismissDialogModel
import ui.loading.RetryDialogModel

import app.base.BasePaymentViewModel
import ch.datatrans.payment.paymentmethods.PaymentMethodType as PaymentMethod
import payment.session.PaymentSession

internal class MobilePayViewModel(
    transactionModel: TransactionModel,
    savedStateHandle: SavedStateHandle
) : BasePaymentViewModel(PaymentMethod.MOBILE_PAY, transactionModel),
    RedirectCallback, ErrorHandler {

    /**
     * transactionDomain must be non-null when the view model is constructed, or construction
     * throws.
     */
    val processor = PaymentProcessor(
        PaymentLauncher(viewModelScope, this),
        this,
        transactionModel.transactionDomain!!,
        transactionModel.transactionOptions,
        PaymentMethodType.MOBILE_PAY,
    )

    override fun onRedirectUrl(redirectUrl: String, transactionId: String) {
        // The id is stored before the URL is posted, so the fragment's id checks already see it.
        PaymentSession.transactionModel!!.id = transactionId
        redirectUrlEvent.postValue(redirectUrl)
    }

    /**
     * Dismissing clears the dialog and cancels the flow; the retry action is passed to DialogUtils
     * unchanged.
     */
    override fun showRetryDialog(retry: () -> Unit) {
        errorDialog.postValue(DialogUtils.retryDialog(retry) {
            errorDialog.postValue(null)
            cancelEvent.postValue(Unit)
        })
    }

    override fun showConnectionRetry(retry: SuccessAction) {
        // The lambda given here clears the dialog and then runs retry; nothing in this method
        // posts cancelEvent.
        errorDialog.postValue(
            RetryDialogModel(
                R.string.datatrans_sdk_error_title_generic,
                R.string.datatrans_sdk_error_message_connection_retry
            ) {
                errorDialog.postValue(null)
                retry()
            }
        )
    }

    override fun showRetryOnly(retry: () -> Unit) {
        errorDialog.postValue(DialogUtils.retryOnlyDialog(retry) {
            errorDialog.postValue(null)
            cancelEvent.postValue(Unit)
        })
    }

    override fun showError(error: Exception) {
        // Runs when the error dialog is dismissed. The transaction id comes from a
        // BackendException if the error is one, otherwise from the session. A TechnicalException
        // is passed on as it is, and any other error is wrapped in an AuthenticationException.
        val dismiss = {
            errorDialog.postValue(null)
            val transactionId = (error as? BackendException)?.transactionId
                ?: PaymentSession.transactionModel!!.id
            val exception = if (error is TechnicalException) error else
                AuthenticationException(
                    error,
                    PaymentMethodType.MOBILE_PAY,
                    transactionId
                )
            transactionError.postValue(exception)
        }

        // A stored credentialId selects the generic authentication-failed texts; without one, the
        // failure is shown as a failed registration.
        errorDialog.postValue(if (PaymentSession.transactionModel!!.credentialId != null) {
            DismissDialogModel(
                R.string.datatrans_sdk_error_title_generic,
                R.string.datatrans_sdk_error_message_authentication_failed,
                dismiss
            )
        } else {
            DismissDialogModel(
                R.string.datatrans_sdk_error_title_registration_failed,
                R.string.datatrans_sdk_error_message_authentication_failed_short,
                dismiss
            )
        })
    }
}
