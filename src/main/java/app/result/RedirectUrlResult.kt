/*
 * Pairs a transaction id with a redirect URL, and both are required.
 */
package app.result

data class RedirectUrlResult(
    val transactionId: String,
    val redirectUrl: String
)
