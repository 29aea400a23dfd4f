/*
 * Card expiry month and year; as a data class it compares by value.
 */
package ch.datatrans.payment.paymentmethods

data class CardExpiryDate(val month: Int, val year: Int)
