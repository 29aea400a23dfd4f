/*
 * Adds two writers to XmlWriter. One nests an authorization's request inside a transaction
 * element. The other writes a card's fields flat into whatever element is currently open. In both,
 * the caller's extra parameters are written last through ExtraParamWriter.
 */
package app.xmlrequest

import app.transaction.PaymentInfo
import app.transaction.TransactionOptions
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.PaymentMethodType

/** The transaction of an authorization: reference, amount, currency, alias and payment method. */
fun XmlWriter.authorizationBody(
    transaction: TransactionOptions,
    merchant: PaymentInfo,
    paymentMethodType: PaymentMethodType,
    alias: String,
    extraParams: Map<String, String>
) {
    // The reference number is written as an attribute of transaction, not as a child element.
    element("transaction", mapOf("refno" to transaction.refno)) {
        element("request") {
            element("amount", merchant.amount.toString())
            element("currency", merchant.currencyCode)
            element("aliasCC", alias)
            element("pmethod", paymentMethodType.name)
            ExtraParamWriter.write(this, extraParams)
        }
    }
}

/** The card of an alias request; an empty alias or CVV is left out. */
fun XmlWriter.requestContent(
    card: Card,
    alias: String,
    merchantParams: Map<String, String>,
    extraParams: Map<String, String>
) {
    element("pmethod", card.type.name)
    element("cardno", card.number)
    // %02d pads single digits, so month 3 is written as 03. A four-digit year is written with all
    // four digits.
    element("expm", "%02d".format(card.expiryDate.month))
    element("expy", "%02d".format(card.expiryDate.year))
    if (card.cvv.isNotEmpty()) element("cvv", card.cvv)
    if (alias.isNotEmpty()) element("aliasCC", alias)
    ExtraParamWriter.write(this, merchantParams)
    // Extra parameters follow the merchant parameters, after every fixed card field.
    ExtraParamWriter.write(this, extraParams)
}
