/*
 * When invoked with an XmlWriter, writes a body element carrying the merchant id, nests alias and
 * request elements inside it, and hands the request's content to requestContent with the stored
 * card, alias and parameters.
 */
package app.xmlrequest

import ch.datatrans.payment.paymentmethods.Card

internal class BodyElementBuilder(
    private val merchantId: String,
    private val card: Card,
    private val alias: String,
    private val merchantParams: Map<String, String>,
    private val extraParams: Map<String, String>
) : (XmlWriter) -> Unit {
    override fun invoke(builder: XmlWriter) {
        builder.element("body", mapOf("merchantId" to merchantId)) {
            element("alias") {
                element("request") {
                    requestContent(card, alias, merchantParams, extraParams)
                }
            }
        }
    }
}
