/*
 * Writes the child elements of a cancel request from a CancelServiceRequest when invoked on an
 * XmlWriter, ending with any extra parameters.
 */
package app.xmlrequest

import cancel.CancelServiceRequest

class PaymentDetailsBuilder(
    private val transaction: CancelServiceRequest,
    private val extraParams: Map<String, Any?>
) : (XmlWriter) -> Unit {

    override fun invoke(builder: XmlWriter) {
        // A null refno2 or refno3 is skipped rather than written as an empty element.
        transaction.refno2?.let { builder.element("refno2", it) }
        transaction.refno3?.let { builder.element("refno3", it) }
        builder.element("amount", null, transaction.amount.toString())
        builder.element("currency", transaction.currency)
        builder.element("uppTransactionId", transaction.transactionId)
        builder.element("reqtype", "DOA")
        ExtraParamWriter.write(builder, extraParams)
    }
}
