/*
 * Holds a transaction's token and an optional string of payment method categories.
 */
package app.result

data class TokenResult(val transactionId: String, val token: String, val paymentMethodCategories: String?)
