/*
 * Open base exception for the payment errors; the cause defaults to null.
 */
package ch.datatrans.payment.exception

open class TransactionException(message: String?, cause: Throwable? = null) : Exception(message, cause)
