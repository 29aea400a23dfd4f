package model

/**
 * The merchant and the amount a transaction is for (amount in minor units), with the back-end's
 * message about the transaction, if any.
 */
data class PaymentInfo(val merchantId: String, val amount: Int, val currencyCode: String, val message: String? = null)
