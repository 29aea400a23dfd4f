package ch.datatrans.payment.paymentmethods

/** A payment method the customer saved before, known to the back-end by its alias. */
class SavedPaymentMethod(val type: PaymentMethodType, val alias: String)
