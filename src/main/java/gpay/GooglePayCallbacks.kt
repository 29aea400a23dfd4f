/*
 * The interface a screen implements to hear GooglePayController's outcome: completion, a web
 * process on a redirect, an authentication error, or a retry offer after a lost connection.
 */
package gpay

import ch.datatrans.payment.exception.AuthenticationException
import transaction.TransactionModel
import ui.loading.DismissDialogModel
import web.PaymentWebProcess

/** What the Google Pay controller tells its screen. */
interface GooglePayCallbacks {
    fun onAuthenticationError(exception: AuthenticationException)
    fun showDialog(model: DismissDialogModel)
    fun dismissAlert()
    fun loadGooglePayAvailability()
    fun loadWithRetry(retryAction: GooglePayRetryAction)
    fun completeGooglePay(transactionModel: TransactionModel)
    fun openWebProcess(paymentMethodWebProcess: PaymentWebProcess)
}

/**
 * Given to loadWithRetry; invoking it relaunches the failed token save.
 */
fun interface GooglePayRetryAction {
    fun retry()
}
