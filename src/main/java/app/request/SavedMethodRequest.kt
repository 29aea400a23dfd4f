/*
 * Bundles a saved payment method with payment, customer, card, basket and option data for a
 * transaction request. Unlike MerchantRequest, the transaction id, merchant id and refno may be
 * null, and only the payment, saved method, form state and merchant properties are required.
 */
package app.request

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import transaction.IntrumCustomerInfo
import transaction.CardInfo
import model.PaymentInfo
import transaction.FormState
import transaction.CustomerInfo
import transaction.PaymentOptions
import transaction.Basket

class SavedMethodRequest(
    transactionId: String?,
    val payment: PaymentInfo,
    val savedPaymentMethod: SavedPaymentMethod,
    val reqType: FormState,
    val merchantProperties: Map<String, String>,
    val customerInfo: CustomerInfo?,
    val merchantId: String?,
    val refno: String?,
    val intrumCustomerInfo: IntrumCustomerInfo?,
    val currency: String?,
    val cardInfo: CardInfo?,
    val basket: Basket?,
    val aliasOptions: PaymentOptions?
) : TransactionRequest(transactionId)
