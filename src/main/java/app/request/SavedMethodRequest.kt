package app.request

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import n.IntrumCustomerInfo
import n.CardInfo
import n.ErrorInfo
import n.FormState
import n.PaymentMethodInfo
import n.PaymentOptions
import n.PaymentResult

/**
 * transactionId is nullable here, unlike MerchantRequest, and goes to TransactionRequest
 * unchanged.
 */
class SavedMethodRequest(
    transactionId: String?,
    val payment: ErrorInfo,
    val savedPaymentMethod: SavedPaymentMethod,
    val reqType: FormState,
    val merchantProperties: Map<String, String>,
    val cardType: PaymentMethodInfo?,
    val merchantId: String?,
    val refno: String?,
    val options: IntrumCustomerInfo?,
    val currency: String?,
    val paymentMethod: CardInfo?,
    val extras: PaymentResult?,
    val callback: PaymentOptions?
) : TransactionRequest(transactionId)
