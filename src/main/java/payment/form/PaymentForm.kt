package payment.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.datatrans.payment.R

/**
 * The card number typed so far and what the BIN ranges tell of it. It is valid once the brand is
 * known, the length fits it and the check digit is right.
 */
class PaymentForm(val number: String, val brandInfo: CardBrandInfo) {

    class PaymentMethodInfo(val paymentMethodType: PaymentMethod?)

    val paymentMethodInfo = PaymentMethodInfo(brandInfo.cardType?.paymentMethodType)

    /** A number no accepted brand has gets a message under the logos. */
    val logoMessage: LiveData<Int?> =
        MutableLiveData(if (number.isNotEmpty() && brandInfo.logos.isNullOrEmpty()) R.string.payment_card_not_accepted else null)

    val nextVisible: Boolean = number.isNotEmpty()

    /** Valid, and no more digits fit: the number is complete. */
    val validLiveData: LiveData<Boolean> = MutableLiveData(isValid() && number.length == brandInfo.cardFormat.lengthRange.last)

    fun isValid(): Boolean = brandInfo.cardType != null && number.length in brandInfo.cardFormat.lengthRange && luhn()

    private fun luhn() = number.reversed().mapIndexed { index, c ->
        val digit = (c - '0') * (index % 2 + 1)
        digit / 10 + digit % 10
    }.sum() % 10 == 0
}
