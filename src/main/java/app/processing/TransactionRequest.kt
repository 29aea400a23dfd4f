package app.processing

import app.mobilepay.MobilePayRequestConfig
import org.json.JSONObject

/** Starts the payment at the back-end, which answers where the customer confirms it (a redirect URL). */
internal class TransactionRequest(
    private val processor: PaymentProcessor,
    private val config: MobilePayRequestConfig,
    private val alias: String?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val client = processor.apiClient
        val path = "/" + processor.paymentMethodType.name.lowercase().replace("_", "") + (alias?.let { "?alias=$it" } ?: "")
        val answer = JSONObject(client.execute({ client.post(path, config.appCallbackUrl) }, "The payment could not be started"))
        processor.redirectCallback.onRedirectUrl(answer.getString("redirectUrl"), answer.getString("transactionId"))
    }
}
