package ch.datatrans.payment.paymentmethods

/** What the customer gave in the Google Pay sheet, read from its payment data JSON. */
class GooglePayCustomerInfo(val email: String?, val shippingAddress: Address?) {
    class Address(
        val name: String?,
        val address1: String?,
        val postalCode: String?,
        val locality: String?,
        val countryCode: String?,
        val phoneNumber: String?
    )
}
