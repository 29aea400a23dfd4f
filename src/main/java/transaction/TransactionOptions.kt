package transaction

import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.SamsungPayConfig
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import vipps.VippsPayload

/** What the caller sets for a transaction, and what the back-end's answer adds to it. */
class TransactionOptions(
    var googlePayConfig: GooglePayConfig? = null,
    var samsungPayConfig: SamsungPayConfig? = null,
    var sandbox: Boolean = false,
    var savedCards: List<SavedPaymentMethod>? = null
) {
    var formState: FormState? = null
    var swisspassEnabled = false
    var easyEnabled = false
    var language: String? = null
    var easyDescription: String? = null
    var easyPaymentInfo: String? = null
    var easyTitle: String? = null
    var paysafecardMerchantClientId: String? = null
    var paymentMethodInfo: CustomerInfo? = null
    var intrumCustomerInfo: IntrumCustomerInfo? = null
    var swisspassCredentials: SwisspassCredentials? = null
    var cardNumber: CardNumber? = null
    var cardInfo: CardInfo? = null
    var paymentResult: Basket? = null
    var vippsPayload: VippsPayload? = null

    /** The URL scheme that payment apps return to this app with (see the manifest). */
    var appScheme: String? = null
}
