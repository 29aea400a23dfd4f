package ch.datatrans.payment.paymentmethods

/**
 * The merchant's Google Pay settings for a transaction: what the Google Pay sheet offers and asks
 * the customer for.
 */
class GooglePayConfig(
    val merchantName: String = "",
    val supportedNetworks: List<PaymentMethodType> = listOf(PaymentMethodType.VISA, PaymentMethodType.MASTER_CARD),
    val authenticationMethods: List<GooglePayAuthenticationMethod> =
        listOf(GooglePayAuthenticationMethod.PAN_ONLY, GooglePayAuthenticationMethod.CRYPTOGRAM_3DS),
    val customerInfoParameters: CustomerInfoParameters = CustomerInfoParameters(),
    val areCreditCardsAllowed: Boolean = true,
    val arePrepaidCardsAllowed: Boolean = true,
    val customLabel: String? = null,
    val customerInfoCallback: GooglePayCustomerInfoCallback? = null,
    val showLargeButton: Boolean = false
)

/** The card authentication methods, named as Google Pay names them. */
enum class GooglePayAuthenticationMethod { PAN_ONLY, CRYPTOGRAM_3DS }

/** The customer data the Google Pay sheet asks for. */
class CustomerInfoParameters(
    val isEmailRequired: Boolean = false,
    val isShippingAddressRequired: Boolean = false,
    val shippingAddressParameters: ShippingAddressParameters? = null,
    val isBillingAddressRequired: Boolean = false,
    val billingAddressParameters: BillingAddressParameters? = null,
    val areAssuranceDetailsRequired: Boolean = false
)

class ShippingAddressParameters(val allowedCountryCodes: Collection<String>, val isPhoneNumberRequired: Boolean = false)

class BillingAddressParameters(val format: Format = Format.MIN, val isPhoneNumberRequired: Boolean = false) {
    enum class Format { MIN, FULL }
}

/** Receives what the customer gave in the Google Pay sheet; may stop the payment with GooglePayTransactionException. */
fun interface GooglePayCustomerInfoCallback {
    fun onCustomerInfoReceived(customerInfo: GooglePayCustomerInfo)
}
