/*
 * Parses the back-end's JSON answer for one transaction in the constructor and exposes each field
 * as a Lazy that is read on first access. Payment method names are matched against
 * PaymentMethodType, and unknown names are dropped. Saved methods keep their alias, and the
 * selected alias is looked up among them.
 */
package payment.viewmodel

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import model.PaymentInfo
import org.json.JSONArray
import org.json.JSONObject
import transaction.FormState
import transaction.PaymentOptions
import transaction.stringOrNull

/** The back-end's answer for one transaction; each value is read from the JSON when first asked for. */
class PaymentState(response: String, val mobileToken: String, isSwisspassEnabled: Boolean) {
    /**
     * Invalid JSON throws JSONException here, at construction, while a missing required field
     * fails only when its value is first read.
     */
    val jsonObject = JSONObject(response)
    /**
     * An unknown formState name makes valueOf throw IllegalArgumentException when this is first
     * read.
     */
    val formState = lazy { jsonObject.stringOrNull("formState")?.let { FormState.valueOf(it) } }
    /**
     * True only when both the caller and the back-end enable it.
     */
    val swisspassEnabled = lazy { isSwisspassEnabled && jsonObject.optBoolean("swisspassEnabled") }
    val easyEnabled = lazy { jsonObject.optBoolean("easyEnabled") }
    val aliasEnabled = lazy { jsonObject.optBoolean("aliasEnabled") }
    val paymentInfo = lazy {
        PaymentInfo(jsonObject.getString("merchantId"), jsonObject.getInt("amount"), jsonObject.getString("currency"),
            jsonObject.stringOrNull("message"))
    }
    val savedMethods = lazy {
        jsonObject.optJSONArray("savedPaymentMethods").objects().mapNotNull { saved ->
            type(saved.getString("type"))?.let { SavedPaymentMethod(it, saved.getString("alias")) }
        }
    }
    val selectedSavedMethod = lazy {
        jsonObject.stringOrNull("selectedAlias")?.let { alias -> savedMethods.value.find { it.alias == alias } }
    }
    val paymentMethods = lazy {
        jsonObject.optJSONArray("paymentMethods").let { methods ->
            (0 until (methods?.length() ?: 0)).mapNotNull { type(methods!!.getString(it)) }
        }
    }
    val aliasOptions = lazy { PaymentOptions(jsonObject.optBoolean("createAlias")) }

    // methods this app doesn't know are left out
    private fun type(name: String) = PaymentMethodType.values().find { it.name == name }

    private fun JSONArray?.objects() = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }
}
