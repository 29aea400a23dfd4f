/*
 * Fills an already-open request element with flat children in a fixed order. Every value is read
 * from the options and payment info each time the section is invoked.
 */
package app.xmlrequest

import app.payment.PaymentInfo
import app.payment.TransactionOptions
import ch.datatrans.payment.paymentmethods.PaymentMethodType

/**
 * The content of a root "request": merchant, reference, amount, currency, payment method, the
 * payload if any, then the parameters.
 */
class RequestSection(
        private val session: TransactionOptions,
        private val config: PaymentInfo,
        private val paymentMethodType: PaymentMethodType,
        private val payload: Any?,
        private val parameters: Map<String, Any?>
) : (XmlWriter) -> Unit {
        override fun invoke(builder: XmlWriter) {
                builder.element("merchantId", config.merchantId)
                builder.element("refno", session.refno)
                builder.element("amount", config.amount.toString())
                builder.element("currency", config.currencyCode)
                builder.element("pmethod", paymentMethodType.name)
                // A null payload writes no element, and any other payload is written as its
                // toString text.
                payload?.let { builder.element("payload", it.toString()) }
                // Parameters with null values are skipped, and each remaining key becomes an
                // element name after all the fixed fields.
                ExtraParamWriter.write(builder, parameters)
        }
}
