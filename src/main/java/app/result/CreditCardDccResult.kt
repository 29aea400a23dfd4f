/*
 * Holds a transaction id with optional dcc currency, amount, rate and markup values.
 */
package app.result

data class CreditCardDccResult(
    val transactionId: String,
    val dccCurrency: String?,
    val dccAmount: Long?,
    val dccRate: String?,
    val dccMarkupPercentage: String?
) {
    /**
     * Replaces the generated data-class text so the label reads CreditCardDCCResult.
     */
    override fun toString(): String {
        return "CreditCardDCCResult(transactionId=$transactionId, dccCurrency=$dccCurrency, dccAmount=$dccAmount, dccRate=$dccRate, dccMarkupPercentage=$dccMarkupPercentage)"
    }
}
