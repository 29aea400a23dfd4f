package payment.form

/** A card brand, one of the payment method types. */
typealias PaymentMethod = ch.datatrans.payment.paymentmethods.PaymentMethodType
