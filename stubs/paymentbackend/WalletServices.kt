// Part of the payment back-end stand-in (see PaymentBackendStub): the wallet payments. It starts a
// Swish, MobilePay or Google Pay payment for a transaction it holds, and takes the answer of the
// wallet (the Swish and MobilePay app stand-ins report theirs; Google Pay's token comes with the start).
package paymentbackend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID

class WalletServices(private val knowsTransaction: (String) -> Boolean) {

    class WalletPayment(val method: String, val mobileToken: String, val transactionId: String, val token: String) {
        /** pending, then authorized, cancelled or failed. */
        @Volatile
        var status = "pending"
    }

    val payments: MutableList<WalletPayment> = java.util.concurrent.CopyOnWriteArrayList()

    fun register(server: HttpServer) {
        server.createContext(PATH) { exchange -> exchange.use { answer(it) } }
    }

    private fun answer(exchange: HttpExchange) {
        val (first, method) = exchange.requestURI.rawPath.removePrefix(PATH).split("/").map { URLDecoder.decode(it, "UTF-8") }
            .let { it.getOrElse(0) { "" } to it.getOrElse(1) { "" } }
        val body = String(exchange.requestBody.readBytes(), Charsets.UTF_8)
        val (code, reply) = when {
            exchange.requestMethod != "POST" -> 405 to JSONObject().put("error", "POST only")
            first == "authorizations" -> authorize(method, body)
            !knowsTransaction(first) -> 404 to JSONObject().put("error", "unknown transaction")
            else -> start(first, method, body)
        }
        val bytes = reply.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun start(mobileToken: String, method: String, body: String): Pair<Int, JSONObject> {
        val transactionId = (200000 + payments.size).toString()
        val reply = JSONObject().put("transactionId", transactionId)
        val payment = when (method) {
            "swish" -> WalletPayment(method, mobileToken, transactionId, UUID.randomUUID().toString()).also {
                reply.put("token", it.token)
            }
            "mobilepay" -> WalletPayment(method, mobileToken, transactionId, transactionId).also {
                reply.put("redirectUrl", "mobilepay://payment?transactionId=$transactionId&callback=" + URLEncoder.encode(body, "UTF-8"))
            }
            "googlepay" -> {
                val token = try { JSONObject(body) } catch (e: org.json.JSONException) { null }
                if (token?.optString("gatewayMerchantId").isNullOrEmpty()) return 400 to JSONObject().put("error", "no Google Pay token")
                WalletPayment(method, mobileToken, transactionId, body).also { it.status = "authorized"; reply.put("reference", "GP$transactionId") }
            }
            else -> return 404 to JSONObject().put("error", "unknown payment method")
        }
        payments += payment
        return 200 to reply
    }

    private fun authorize(token: String, answer: String): Pair<Int, JSONObject> {
        val payment = payments.firstOrNull { it.token == token && it.status == "pending" }
            ?: return 404 to JSONObject().put("error", "no pending payment")
        payment.status = when (answer) { "ok" -> "authorized"; "cancelled" -> "cancelled"; else -> "failed" }
        return 200 to JSONObject().put("transactionId", payment.transactionId).put("status", payment.status)
    }

    companion object {
        const val PATH = "/v1/wallets/"
    }
}
