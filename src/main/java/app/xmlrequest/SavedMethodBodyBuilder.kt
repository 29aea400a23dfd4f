/*
 * Supplies the middle layer of a saved-method authorization request: a body element tagged with
 * the merchant id, whose children come from MerchantBodyBuilder. It forwards the same nine values
 * in the same order, so that order must keep matching MerchantBodyBuilder's constructor.
 */
package app.xmlrequest

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import app.request.SavedMethodRequest
import app.payment.PaymentInfo
import app.payment.PaymentOptions
import kotlin.jvm.internal.Ref

class SavedMethodBodyBuilder(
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
                // config.merchantId is read here at invoke time rather than at construction, so
                // the attribute takes the value config holds when the XML is written.
                builder.element(
                        "body", mapOf("merchantId" to config.merchantId), null,
                        MerchantBodyBuilder(
                                config,
                                paymentMethod,
                                merchantIdRef,
                                refBox,
                                extras,
                                request,
                                transactionId,
                                settings,
                                statusRef
                        )
                )
        }
}
