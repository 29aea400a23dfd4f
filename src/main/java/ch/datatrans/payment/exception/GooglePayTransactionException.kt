package ch.datatrans.payment.exception

/** Thrown by the merchant's Google Pay customer-info callback to stop the payment. */
class GooglePayTransactionException(message: String) : TransactionException(message)
