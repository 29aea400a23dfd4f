package ch.datatrans.payment.creditcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/** A hidden field the autofill service fills with a card's expiry date (or, when not a date, other card data). */
class DateAutofillEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    fun setDate(date: Boolean) {
        if (date) setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DATE)
    }
}
