// Stand-ins for the Swish app and the MobilePay app, which can't be had here (outside payment
// services, on the customer's phone). Each answers the intent the payment screen opens it with: it
// reports its answer ("ok", "cancelled" or "error"; "ok" unless a test sets another) for the payment's
// token to the payment back-end stand-in (core.ApiClient.baseUrl, as the real apps' servers do),
// then returns to the app: Swish with its activity result, MobilePay by opening the callback URL.
package walletapps

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import core.ApiClient
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

abstract class WalletApp : Activity() {
    abstract val answer: String

    abstract fun token(request: Uri): String

    abstract fun answered(request: Uri, accepted: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = intent.data!!
        Thread {
            val accepted = report(token(request), answer)
            runOnUiThread { answered(request, accepted) }
        }.start()
    }

    private fun report(token: String, answer: String): Boolean = try {
        val url = URL(ApiClient.baseUrl + "/v1/wallets/authorizations/" + URLEncoder.encode(token, "UTF-8"))
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(answer.toByteArray()) }
        connection.responseCode == HttpURLConnection.HTTP_OK && answer == "ok"
    } catch (e: java.io.IOException) {
        false
    }
}

/** The Swish app: opened with swish://paymentrequest?token=...; answers with its activity result. */
class SwishApp : WalletApp() {
    override val answer get() = SwishApp.answer

    override fun token(request: Uri) = request.getQueryParameter("token")!!

    override fun answered(request: Uri, accepted: Boolean) {
        setResult(if (accepted) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    companion object {
        var answer = "ok"
    }
}

/** The MobilePay app: opened with mobilepay://payment?transactionId=...&callback=...; opens the callback. */
class MobilePayApp : WalletApp() {
    override val answer get() = MobilePayApp.answer

    override fun token(request: Uri) = request.getQueryParameter("transactionId")!!

    override fun answered(request: Uri, accepted: Boolean) {
        val status = if (accepted || answer != "ok") answer else "error"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.getQueryParameter("callback")).buildUpon()
            .appendQueryParameter("transactionId", token(request)).appendQueryParameter("status", status).build()))
        finish()
    }

    companion object {
        var answer = "ok"
    }
}
