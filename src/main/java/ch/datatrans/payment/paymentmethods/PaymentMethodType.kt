package ch.datatrans.payment.paymentmethods

enum class PaymentMethodType {
    VISA,
    MASTER_CARD,
    AMERICAN_EXPRESS,
    JCB,
    DISCOVER,
    SWISH,
    MOBILE_PAY,
    GOOGLE_PAY
}
