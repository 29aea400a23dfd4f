// Stand-in for Google Pay's payment sheet, which can't be had here (it needs Google Play services, a
// device and a Google account). It answers the request at once, with the answer set in [answer]:
// PAY gives the payment data of a card of the first allowed network, whose token is made from the
// request (gateway merchant, amount, currency) and a random nonce; CANCEL gives RESULT_CANCELED;
// ERROR gives AutoResolveHelper.RESULT_ERROR with status code 8 (internal error).
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject
import java.util.UUID

class GooglePaySheetActivity : Activity() {
    enum class Answer { PAY, CANCEL, ERROR }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = JSONObject(intent.getStringExtra(EXTRA_REQUEST)!!)
        when (answer) {
            Answer.PAY -> setResult(RESULT_OK, Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA, paymentData(request).toString()))
            Answer.CANCEL -> setResult(RESULT_CANCELED)
            Answer.ERROR -> setResult(AutoResolveHelper.RESULT_ERROR, Intent().putExtra(AutoResolveHelper.EXTRA_STATUS, 8))
        }
        finish()
    }

    private fun paymentData(request: JSONObject): JSONObject {
        val card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0)
        val gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters")
        val info = request.getJSONObject("transactionInfo")
        val token = JSONObject().put("gatewayMerchantId", gateway.getString("gatewayMerchantId"))
            .put("totalPrice", info.getString("totalPrice")).put("currencyCode", info.getString("currencyCode"))
            .put("nonce", UUID.randomUUID().toString())
        val network = card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").getString(0)
        return JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
            .put("email", if (request.optBoolean("emailRequired")) "guest@example.org" else null)
            .put("paymentMethodData", JSONObject().put("type", "CARD").put("description", "$network 1111")
                .put("info", JSONObject().put("cardNetwork", network).put("cardDetails", "1111"))
                .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token.toString())))
    }

    companion object {
        private const val EXTRA_REQUEST = "request"

        /** The answer the sheet gives; PAY unless a test sets another. */
        @JvmStatic
        var answer = Answer.PAY

        fun intent(context: Context, request: PaymentDataRequest): Intent =
            Intent(context, GooglePaySheetActivity::class.java).putExtra(EXTRA_REQUEST, request.toJson())
    }
}
