/*
 * Opens the outermost element of a saved-method authorization request and hands its content to
 * SavedMethodBodyBuilder, passing every constructor value on unchanged. The three Ref.ObjectRef
 * boxes are shared by reference, so any value a nested builder stores in them stays visible to
 * whoever created them.
 */
package app.xmlrequest

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import app.request.SavedMethodRequest
import app.payment.PaymentInfo
import app.payment.PaymentOptions
import kotlin.jvm.internal.Ref

/**
 * Wraps the body built by SavedMethodBodyBuilder in an "authorizationService" element with version 5, so the
 * output nests as authorizationService > body.
 */
class SavedMethodAuthorizationBuilder(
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
        // The version goes in the attribute map as an Int, and the text argument is null because
        // this element holds only nested content.
        builder.element(
            "authorizationService",
            mapOf("version" to 5),
            null,
            SavedMethodBodyBuilder(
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
