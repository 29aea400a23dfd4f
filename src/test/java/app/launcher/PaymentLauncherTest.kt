/*
 * Checks which ErrorHandler method PaymentLauncher picks for each failure. The recording handler
 * keeps the retry it is given, so the test can run the block again.
 */
package app.launcher

import app.xmlrequest.PaymentException
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.net.ssl.SSLException

@RunWith(RobolectricTestRunner::class)
class PaymentLauncherTest {
    private val calls = mutableListOf<String>()
    private var retry: () -> Unit = {}
    private val handler = object : ErrorHandler {
        override fun showRetryDialog(retry: () -> Unit) { calls += "retryDialog"; this@PaymentLauncherTest.retry = retry }
        override fun showConnectionRetry(retry: SuccessAction) { calls += "connectionRetry"; this@PaymentLauncherTest.retry = retry }
        override fun showRetryOnly(retry: () -> Unit) { calls += "retryOnly" }
        override fun showError(error: Exception) { calls += "error:" + error.message }
    }

    @Test
    fun retriesByFailureKind() {
        val scope = TestScope()
        // One failure per run: SSLException, then PaymentException, then IllegalStateException.
        val failures = ArrayDeque(listOf(SSLException("ssl"), PaymentException("down"), IllegalStateException("bad")))
        var runs = 0
        PaymentLauncher(scope, handler).launch(true) { runs++; failures.removeFirstOrNull()?.let { throw it } }
        // launch only schedules work on the TestScope; runCurrent runs what is due now.
        scope.runCurrent()
        retry()
        scope.runCurrent()
        retry()
        scope.runCurrent()
        assertEquals(listOf("connectionRetry", "retryDialog", "error:bad"), calls)
        assertEquals(3, runs)
        // A fresh launcher answers PaymentException with connectionRetry, though the same
        // exception after a retry got retryDialog above, so the choice depends on more than the
        // exception class.
        PaymentLauncher(scope, handler).launch(true) { throw PaymentException("down") }
        scope.runCurrent()
        assertEquals("connectionRetry", calls.last())
    }
}
