/*
 * Records for a transaction id whether twoFA is required, and as a data class it is compared by
 * value.
 */
package app.result

data class TwoFAResult(val transactionId: String, val twoFARequired: Boolean)
