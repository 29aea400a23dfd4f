package ch.datatrans.payment.paymentmethods

import android.content.Context
import androidx.annotation.StringRes
import ch.datatrans.payment.R

/** The payment methods a transaction can offer; only card and wallet methods take an alias. */
enum class PaymentMethodType(@StringRes titleRes: Int, private val aliasSupport: Boolean) {
    VISA(R.string.datatrans_sdk_method_visa, true),
    MASTER_CARD(R.string.datatrans_sdk_method_master_card, true),
    AMERICAN_EXPRESS(R.string.datatrans_sdk_method_american_express, true),
    JCB(R.string.datatrans_sdk_method_jcb, true),
    DISCOVER(R.string.datatrans_sdk_method_discover, true),
    GOOGLE_PAY(R.string.datatrans_sdk_method_google_pay, true),
    SAMSUNG_PAY(R.string.datatrans_sdk_method_samsung_pay, true),
    SWISH(R.string.datatrans_sdk_method_swish, false),
    MOBILE_PAY(R.string.datatrans_sdk_method_mobile_pay, false),
    VIPPS(R.string.datatrans_sdk_method_vipps, false);

    val title = ResourceText(titleRes)

    fun hasAliasSupport(): Boolean = aliasSupport
}

/** A text held as a string resource until a Context is at hand. */
class ResourceText(@StringRes val id: Int) {
    fun resolve(context: Context): String = context.getString(id)
}
