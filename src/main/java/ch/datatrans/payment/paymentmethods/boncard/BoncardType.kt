/*
 * A plain enum of two card kinds, BONCARD and LOBSTER, carrying no data.
 */
package ch.datatrans.payment.paymentmethods.boncard

enum class BoncardType { BONCARD, LOBSTER }
