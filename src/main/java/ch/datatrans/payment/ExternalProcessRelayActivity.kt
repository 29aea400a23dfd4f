package ch.datatrans.payment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Opens a payment app at [REDIRECT_URL] and relays its answer as this activity's result. The app
 * answers by opening the payment screen's callback URL (`<appScheme>://datatrans-sdk/...`, see the
 * manifest) with `transactionId` and `status`: "ok" gives RESULT_OK with [EXTRA_TRANSACTION_ID], any
 * other status RESULT_CANCELED. If no app can open the URL, the result is [RESULT_APP_NOT_OPENED].
 */
class ExternalProcessRelayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(REDIRECT_URL))))
            } catch (e: ActivityNotFoundException) {
                setResult(RESULT_APP_NOT_OPENED)
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val callback = intent.data ?: return
        if (callback.getQueryParameter("status") == "ok") {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_TRANSACTION_ID, callback.getQueryParameter("transactionId")))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val REDIRECT_URL = "REDIRECT_URL"
        const val EXTRA_TRANSACTION_ID = "extra_transaction_id"
        const val RESULT_APP_NOT_OPENED = 13
    }
}
