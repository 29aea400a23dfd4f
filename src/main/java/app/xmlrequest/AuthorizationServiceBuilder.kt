/*
 * Emits an authorizationService request as nested XML elements when invoked with an XmlWriter,
 * filling the body from the stored transaction options, payment info, method type, alias and extra
 * parameters.
 */
package app.xmlrequest

import app.transaction.PaymentInfo
import app.transaction.TransactionOptions
import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal class AuthorizationServiceBuilder(
    private val transaction: TransactionOptions,
    private val merchant: PaymentInfo,
    private val paymentMethodType: PaymentMethodType,
    private val alias: String,
    private val extraParams: Map<String, String>
) : (XmlWriter) -> Unit {

    override fun invoke(builder: XmlWriter) {
        builder.element("authorizationService", mapOf("version" to 5)) {
            // The merchant id attribute is taken from the PaymentInfo, not from the transaction
            // options.
            element("body", mapOf("merchantId" to merchant.merchantId)) {
                authorizationBody(transaction, merchant, paymentMethodType, alias, extraParams)
            }
        }
    }
}
