package authorization

import android.content.Intent
import android.net.Uri
import app.launcher.PaymentLauncher
import core.ApiClient
import org.json.JSONObject
import transaction.TransactionModel

/**
 * Authorizes a Swish payment at the back-end: the answer's token is the payment request that the
 * Swish app is opened with ([onPaymentRequest]).
 */
class AuthorizationService(
    val requestExecutor: PaymentLauncher,
    private val transactionModel: TransactionModel,
    private val onPaymentRequest: (Intent) -> Unit
) {
    suspend fun authorize(alias: String?) {
        val client = ApiClient(transactionModel.transactionDomain!!)
        val answer = JSONObject(client.execute({ client.post("/swish", alias.orEmpty()) }, "Swish authorization failed"))
        transactionModel.transactionId = answer.getString("transactionId")
        onPaymentRequest(Intent(Intent.ACTION_VIEW, Uri.parse("swish://paymentrequest?token=" + Uri.encode(answer.getString("token")))))
    }
}

/** The request that authorizes a Swish payment, with the customer's saved alias if any. */
class AuthorizationRequest(private val authorizationService: AuthorizationService, private val alias: String?) : suspend () -> Unit {
    override suspend fun invoke() = authorizationService.authorize(alias)
}
