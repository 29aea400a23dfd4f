/*
 * Acts as a function on XmlWriter, so it can be passed wherever a content writer is expected. It
 * opens only the outer element and leaves all content to RequestSection.
 */
package app.xmlrequest

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import app.payment.PaymentInfo
import app.payment.TransactionOptions

/**
 * Writes the root "request" element with no attributes. RequestSection writes its content from the
 * same five arguments.
 */
class RequestBuilder(
        private val session: TransactionOptions,
        private val config: PaymentInfo,
        private val paymentMethodType: PaymentMethodType,
        private val payload: Any?,
        private val parameters: Map<String, Any?>
) : (XmlWriter) -> Unit {
        override fun invoke(builder: XmlWriter) {
                // Null is passed for element's two middle arguments. The RequestSection instance
                // runs as the body of the new element.
                builder.element(
                        "request", null, null,
                        RequestSection(
                                session,
                                config,
                                paymentMethodType,
                                payload,
                                parameters
                        )
                )
        }
}
