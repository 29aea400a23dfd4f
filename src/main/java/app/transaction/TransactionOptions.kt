package app.transaction

/**
 * The merchant's options of one transaction: its reference number.
 */
class TransactionOptions(val refno: String)
