package app.launcher

typealias SuccessAction = () -> Unit

/**
 * Shows what PaymentLauncher reports: a retryable error offers a connection retry, a recoverable one
 * a retry dialog, any other error ends in showError.
 */
interface ErrorHandler {
    fun showRetryDialog(retry: () -> Unit)
    fun showConnectionRetry(retry: SuccessAction)
    fun showRetryOnly(retry: () -> Unit)
    fun showError(error: Exception)

    fun onRetryableError(retry: () -> Unit) = showConnectionRetry(retry)
    fun onRecoverableError(retry: () -> Unit) = showRetryDialog(retry)
    fun onError(error: Exception) = showError(error)
}
