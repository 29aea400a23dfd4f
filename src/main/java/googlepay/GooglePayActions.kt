package googlepay

import ch.datatrans.payment.exception.GooglePayTransactionException
import ch.datatrans.payment.exception.TransactionException
import gpay.GooglePayRetryAction
import kotlinx.coroutines.CoroutineScope

/** Retries Google Pay after it could not be reached. */
internal class LoadAvailabilityAction(private val viewModel: GooglePayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.startGooglePay()
    }
}

internal class DismissAlertAction(private val viewModel: GooglePayViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissAlert()
}

internal class RetryLoadAction(private val viewModel: GooglePayViewModel, private val retryAction: GooglePayRetryAction) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        retryAction.retry()
    }
}

internal class DismissRetryAction(private val viewModel: GooglePayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.dismissAlert()
    }
}

/** Ends the payment with [exception] once its error dialog is dismissed. */
internal open class TechnicalErrorDismissAction(
    private val viewModel: GooglePayViewModel,
    private val exception: TransactionException
) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.transactionError.postValue(exception)
    }
}

/** The merchant stopped the payment: it fails with the merchant's exception. */
internal class GooglePayErrorDismissAction(viewModel: GooglePayViewModel, exception: GooglePayTransactionException) :
    TechnicalErrorDismissAction(viewModel, exception)

/** Pays with the token the Google Pay sheet gave. */
internal class SaveTokenBlock(private val viewModel: GooglePayViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.paymentController.saveToken(scope, viewModel.paymentToken!!)
}
