/*
 * Drives a Swish payment: an AuthorizationService runs its work through a PaymentLauncher on
 * viewModelScope and hands any Intent it produces to intentToLaunch for the screen to start. The
 * launcher reports failures back through this view model's ErrorHandler methods. Each of them
 * posts an ErrorModel to errorModel: a retry dialog with the generic title for the three retry
 * kinds, or a dismiss dialog with the payment title for showError.
 */
package ui.swish

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.launcher.ErrorHandler
import app.launcher.PaymentLauncher
import app.launcher.SuccessAction
import authorization.AuthorizationService
import ch.datatrans.payment.R
import ch.datatrans.payment.exception.TransactionException
import livedata.EventLiveData
import transaction.TransactionModel
import ui.loading.DismissDialogModel
import ui.loading.ErrorModel
import ui.loading.RetryErrorModel

/** The Swish payment: authorizes it, then has the Swish app opened; failures become error models. */
class TransactionViewModel(transactionModel: TransactionModel) : ViewModel(), ErrorHandler {
    val errorModel = MutableLiveData<ErrorModel?>()
    val backNavigation = EventLiveData<Unit>()
    val transactionError = EventLiveData<TransactionException>()
    val intentToLaunch = EventLiveData<Intent>()

    val authorizationService = AuthorizationService(PaymentLauncher(viewModelScope, this), transactionModel) {
        intentToLaunch.postValue(it)
    }

    override fun showRetryDialog(retry: () -> Unit) = showRetry(R.string.datatrans_sdk_error_message_authentication_failed, retry)

    override fun showConnectionRetry(retry: SuccessAction) = showRetry(R.string.datatrans_sdk_error_message_connection_retry, retry)

    /**
     * Shows the same dialog as showRetryDialog, authentication-failed message included.
     */
    override fun showRetryOnly(retry: () -> Unit) = showRetryDialog(retry)

    /**
     * Dismissing runs ReportErrorAction with this view model and the original error.
     */
    override fun showError(error: Exception) = errorModel.postValue(DismissDialogModel(
        R.string.datatrans_sdk_error_title_payment, R.string.datatrans_sdk_error_message_authentication_failed_short,
        ReportErrorAction(this, error)))

    private fun showRetry(message: Int, retry: () -> Unit) = errorModel.postValue(RetryErrorModel(
        R.string.datatrans_sdk_error_title_generic, message, ClearErrorAndRun(this, retry), ResetLoadingState(this)))
}
