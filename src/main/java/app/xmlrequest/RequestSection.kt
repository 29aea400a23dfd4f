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
        override fun invoke(e0: XmlWriter) {
                e0.element("merchantId", config.merchantId)
                e0.element("refno", session.refno)
                e0.element("amount", config.amount.toString())
                e0.element("currency", config.currencyCode)
                e0.element("pmethod", paymentMethodType.name)
                payload?.let { e0.element("payload", it.toString()) }
                ExtraParamWriter.write(e0, parameters)
        }
}
