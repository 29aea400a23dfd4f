package util

import ch.datatrans.payment.creditcard.PlaceholderTextField

/** The field tells of no change before delayMillis from now (its restored text, say); such changes are told then. */
fun applyInputDelay(input: PlaceholderTextField, delayMillis: Long) {
    input.inputDelay = delayMillis
}
