package app.request

/** A request about one transaction (null before the back-end gave it an id). */
open class TransactionRequest(val transactionId: String?)
