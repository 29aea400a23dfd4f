package ch.datatrans.payment.api

import transaction.TransactionModel

/** The transaction the payment screen was started for. */
object TransactionRegistry {
    val transactionModel = RegisteredTransaction()

    class RegisteredTransaction {
        var model: TransactionModel? = null

        fun current(): TransactionModel = checkNotNull(model) { "No transaction started" }

        fun swishTransactionModel(): TransactionModel = current()
    }
}
