package cardranges

import payment.form.PaymentMethod
import ranges.Range

/**
 * A range of card-number prefixes (BINs) of one card brand.
 */
data class BinRange(override val start: Int, override val end: Int, val cardType: PaymentMethod) : Range {
    companion object {
        private const val KEY_LENGTH = 9

        /** The value as a prefix of nine digits, filled out with the fill digit, for comparison. */
        fun compareKey(value: Int, fill: Char): String = value.toString().padEnd(KEY_LENGTH, fill)
    }
}
