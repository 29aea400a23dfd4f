package ch.datatrans.payment.creditcard

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A card-number field: keeps digits only, at most maxLength of them, shows a space before each
 * divider position, hints the number's length with placeholders, and tells the after-text watcher
 * of each change in the digits; changes in the first inputDelay after it is set up are told then.
 */
class PlaceholderTextField(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    var inputDelay = 0L
        set(value) {
            field = value
            reportFrom = SystemClock.uptimeMillis() + value
        }
    private var reportFrom = 0L
    private var maxLength = Int.MAX_VALUE
    private var dividerSpaces: List<Int> = emptyList()
    private var afterTextWatcher: TextWatcher? = null
    private var formatting = false
    private var reported: String? = null
    private var pending: Runnable? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!formatting) format(s)
            }
        })
    }

    val digits: String get() = text.toString().filter { it.isDigit() }

    fun setAfterTextWatcher(watcher: TextWatcher) {
        afterTextWatcher = watcher
    }

    fun setText(number: String) {
        if (number != digits) setText(number as CharSequence)
    }

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        text?.let { format(it) }
    }

    fun setDividerSpaces(dividerSpaces: List<Int>) {
        this.dividerSpaces = dividerSpaces
        text?.let { format(it) }
    }

    fun setHintLength(hintLength: Int) {
        hint = spaced("•".repeat(hintLength))
    }

    private fun spaced(digits: String) = buildString {
        digits.forEachIndexed { index, c ->
            if (index in dividerSpaces) append(' ')
            append(c)
        }
    }

    private fun format(s: Editable) {
        val shown = spaced(s.toString().filter { it.isDigit() }.take(maxLength))
        if (shown != s.toString()) {
            formatting = true
            val atEnd = selectionEnd == s.length
            s.replace(0, s.length, shown)
            if (atEnd) setSelection(shown.length)
            formatting = false
        }
        pending?.let { removeCallbacks(it) }
        val wait = reportFrom - SystemClock.uptimeMillis()
        if (wait > 0) pending = Runnable { report() }.also { postDelayed(it, wait) } else report()
    }

    private fun report() {
        if (digits == reported) return
        reported = digits
        afterTextWatcher?.afterTextChanged(editableText)
    }
}
