/*
 * A card's type, number, expiry date and CVV, held exactly as given.
 */
package ch.datatrans.payment.paymentmethods

class Card(
    val type: PaymentMethodType,
    val number: String,
    val expiryDate: CardExpiryDate,
    val cvv: String
)
