package ch.datatrans.payment.paymentmethods

/** The merchant's Samsung Pay settings for a transaction. */
class SamsungPayConfig(val serviceId: String)
