package ch.datatrans.payment.exception

/**
 * An error answered by the payment back-end, with its code and the transaction it concerns.
 */
class BackendException(
    message: String?,
    val detail: String?,
    val errorCode: Int,
    val transactionId: String?,
    val details: MutableMap<String, String>
) : TransactionException(message)
