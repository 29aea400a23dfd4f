/*
 * Runs a suspending payment block on the given scope and routes its failures to the error handler.
 * Each retry action calls launch again with the same block, which starts a fresh coroutine, so one
 * block may run several times.
 */
package app.launcher

import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.xmlrequest.PaymentException

class PaymentLauncher(val scope: CoroutineScope, val exceptionHandler: ErrorHandler) {

    // Runs the request; failures are handed to the exception handler, mostly with a retry action.
    fun launch(retryOnSuccess: Boolean, block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: SSLException) {
                // A retry after an SSL failure carries retryOnSuccess false, so a later
                // PaymentException on that retry goes to onRecoverableError.
                exceptionHandler.onRetryableError({ launch(retryOnSuccess = false, block = block) })
            } catch (e: PaymentException) {
                if (retryOnSuccess) {
                    exceptionHandler.onRetryableError({ launch(retryOnSuccess = true, block = block) })
                } else {
                    exceptionHandler.onRecoverableError({ launch(retryOnSuccess = false, block = block) })
                }
            } catch (e: Exception) {
                // Any other exception gets no retry action.
                exceptionHandler.onError(e)
            }
        }
    }
}
