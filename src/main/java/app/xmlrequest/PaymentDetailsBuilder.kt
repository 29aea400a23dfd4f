package app.xmlrequest

import cancel.CancelServiceRequest

class PaymentDetailsBuilder(
    private val transaction: CancelServiceRequest,
    private val extraParams: Map<String, Any?>
) : (XmlWriter) -> Unit {

    override fun invoke(e0: XmlWriter) {
        // refno2 and refno3 are written only when non-null. The other fields are always written.
        transaction.refno2?.let { e0.element("refno2", it) }
        transaction.refno3?.let { e0.element("refno3", it) }
        e0.element("amount", null, transaction.amount.toString())
        e0.element("currency", transaction.currency)
        e0.element("uppTransactionId", transaction.transactionId)
        e0.element("reqtype", "DOA")
        // Extra parameters are written after all the fixed fields.
        ExtraParamWriter.write(e0, extraParams)
    }
}
