package app.xmlrequest

import app.payment.PaymentInfo
import app.payment.PaymentOptions
import app.request.SavedMethodRequest
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import kotlin.jvm.internal.Ref

/**
 * The content of an authorization with a saved method: its transaction, with the amount, the alias,
 * the request type and the merchant's and extra parameters. The merchant id, reference number and
 * request type it wrote are left in the Ref boxes.
 */
class MerchantBodyBuilder(
        private val config: PaymentInfo,
        private val paymentMethod: SavedPaymentMethod,
        private val merchantIdRef: Ref.ObjectRef<Any?>,
        private val refBox: Ref.ObjectRef<Any?>,
        private val extras: Map<String, Any?>,
        private val request: SavedMethodRequest,
        private val transactionId: String,
        private val settings: PaymentOptions,
        private val statusRef: Ref.ObjectRef<Any?>
) : (XmlWriter) -> Unit {
        override fun invoke(builder: XmlWriter) {
                val refno = request.refno.orEmpty()
                merchantIdRef.element = config.merchantId
                refBox.element = refno
                statusRef.element = request.reqType
                builder.element("transaction", mapOf("refno" to refno)) {
                        element("request") {
                                element("uppTransactionId", transactionId)
                                element("amount", config.amount.toString())
                                element("currency", request.currency ?: config.currencyCode)
                                element("aliasCC", paymentMethod.alias)
                                element("pmethod", paymentMethod.type.name)
                                element("reqtype", request.reqType.name)
                                if (settings.createAlias) element("useAlias", "yes")
                                request.cardInfo?.let { ExtraParamWriter.write(this, it.values) }
                                ExtraParamWriter.write(this, request.merchantProperties)
                                ExtraParamWriter.write(this, extras)
                        }
                }
        }
}
