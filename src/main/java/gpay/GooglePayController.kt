package gpay

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import core.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import transaction.TransactionModel
import web.PaymentWebProcess
import java.io.IOException

/**
 * Pays with a Google Pay token at the back-end. The payment completes with the back-end's
 * reference, or goes on in a web process (3-D Secure) when the back-end answers with a redirect; a
 * lost connection is offered again, a refusal is an authentication error.
 */
class GooglePayController(private val transactionModel: TransactionModel, private val callbacks: GooglePayCallbacks) {

    suspend fun saveToken(scope: CoroutineScope, token: String) {
        val client = ApiClient(transactionModel.transactionDomain!!)
        val answer = try {
            JSONObject(client.execute({ client.post("/googlepay", token) }, "Google Pay token not saved"))
        } catch (e: BackendException) {
            callbacks.onAuthenticationError(AuthenticationException(e, PaymentMethodType.GOOGLE_PAY, transactionModel.transactionId))
            return
        } catch (e: IOException) {
            callbacks.loadWithRetry { scope.launch { saveToken(scope, token) } }
            return
        }
        transactionModel.transactionId = answer.getString("transactionId")
        if (answer.has("redirectUrl")) {
            callbacks.openWebProcess(PaymentWebProcess(answer.getString("redirectUrl")))
        } else {
            transactionModel.reference = answer.getString("reference")
            callbacks.completeGooglePay(transactionModel)
        }
    }
}
