/*
 * After each edit, copies the watched field's text into the session's card CVV when that text is
 * not empty.
 */
package app.cardnumber

import android.text.Editable
import android.text.TextWatcher
import payment.session.PaymentSession

/** Keeps an autofilled CVV for the card being entered. */
class CvvTextWatcher(private val view: CardNumberFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Clearing the field leaves the CVV already stored in the session unchanged.
        if (s.isNotEmpty()) PaymentSession.card.cvv = s.toString()
    }
}
