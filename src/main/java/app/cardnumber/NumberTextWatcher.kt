package app.cardnumber

import android.text.Editable
import android.text.TextWatcher

/** Hands the typed digits to the screen; the change is the last edit when the cursor stands at the end. */
class NumberTextWatcher(private val view: CardNumberFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        view.onNumberChanged(s.toString(), android.text.Selection.getSelectionEnd(s) == s.length)
    }
}
