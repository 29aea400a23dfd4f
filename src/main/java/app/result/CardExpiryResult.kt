/*
 * Pairs a transaction id with an expiry flag and an expiry date, either of which may be null.
 */
package app.result

import ch.datatrans.payment.paymentmethods.CardExpiryDate

class CardExpiryResult(val transactionId: String, val cardExpiryFlag: Boolean?, val cardExpiryDate: CardExpiryDate?)
