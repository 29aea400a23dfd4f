/*
 * After each edit, reads the watched field's digits as a month and a year and hands both to the
 * screen.
 */
package app.cardnumber

import android.text.Editable
import android.text.TextWatcher

/** Reads an autofilled expiry date (MM/YY, MMYY or MM/YYYY) into the screen. */
class DateTextWatcher(private val view: CardNumberFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val digits = s.filter { it.isDigit() }
        // Non-digits are dropped first, so "12/25" gives 1225, which is month 12 and year 25.
        // "12/2025" gives month 12 and year 2025, and other digit counts are ignored.
        if (digits.length == 4 || digits.length == 6) {
            view.setExpiryDate(digits.take(2).toString().toInt(), digits.drop(2).toString().toInt())
        }
    }
}
