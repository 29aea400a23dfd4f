/*
 * Declares the single callback told of each card-number change, with a flag.
 */
package app.cardnumber

interface CardNumberView {
    fun onNumberChanged(number: String, isLastModified: Boolean)
}
