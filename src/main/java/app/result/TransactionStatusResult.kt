/*
 * Reports whether a transaction succeeded, and as a plain class it is compared by reference.
 */
package app.result

class TransactionStatusResult(
    val transactionId: String,
    val success: Boolean
)
