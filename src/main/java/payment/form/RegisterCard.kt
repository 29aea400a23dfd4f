/*
 * Sends one card registration to the back-end's XML service and passes its answer on. A saved
 * method in the flow state makes it an authorization by alias to XML_authorize; otherwise the
 * entered card goes to XML_alias as an alias request with the merchant's amount and currency. An
 * errorCode in the answer is thrown as BackendException; otherwise the transaction id and alias
 * are stored in the flow state and the conversion fields go to onRegistered.
 */
package payment.form

import app.result.CreditCardDccResult
import app.transaction.TransactionOptions
import app.xmlrequest.AuthorizationServiceBuilder
import app.xmlrequest.BodyElementBuilder
import app.xmlrequest.XmlWriter
import app.xmlrequest.extractTag
import ch.datatrans.payment.exception.BackendException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import payment.session.PaymentSession

/**
 * Registers the card with the back-end (an alias request for the transaction's merchant and amount),
 * or a saved card by its alias (an authorization); an error answered is thrown as BackendException,
 * the answer's conversion offer goes on to the view model.
 */
suspend fun registerCard(viewModel: PaymentFlowController) {
    val saved = viewModel.paymentState.savedPaymentMethod
    val model = PaymentSession.transactionModel
    val merchant = checkNotNull(model?.paymentInfo) { "No merchant for the transaction" }
    val body = XmlWriter().also(
        if (saved != null) {
            AuthorizationServiceBuilder(TransactionOptions(model?.transactionRef.orEmpty()), merchant, saved.type, saved.alias, emptyMap())
        } else {
            BodyElementBuilder(merchant.merchantId, checkNotNull(viewModel.card) { "No card to register" }, "",
                mapOf("amount" to merchant.amount.toString(), "currency" to merchant.currencyCode), emptyMap())
        }
    ).toString()
    val service = viewModel.service
    val url = service.urls.resolve(if (saved != null) "XML_authorize" else "XML_alias")
    // sendRequest runs on the IO dispatcher, whatever dispatcher the caller is on.
    val response = withContext(Dispatchers.IO) { service.sendRequest(url, body, "text/xml") }
    val transactionId = extractTag(response, "uppTransactionId", true)
    // A non-numeric code becomes -1, and the throw comes before the flow state is written, so a
    // failed answer leaves the earlier transaction id and alias in place.
    extractTag(response, "errorCode", true)?.let { code ->
        throw BackendException(extractTag(response, "errorMessage", true), extractTag(response, "errorDetail", true),
            code.toIntOrNull() ?: -1, transactionId, LinkedHashMap())
    }
    viewModel.paymentState.transactionId = transactionId
    viewModel.paymentState.alias = extractTag(response, "aliasCC", true)
    // An answer with neither errorCode nor uppTransactionId fails here with IllegalStateException,
    // and a non-numeric dccAmount fails with NumberFormatException.
    viewModel.onRegistered(
        CreditCardDccResult(checkNotNull(transactionId), extractTag(response, "dccCurrency", true),
            extractTag(response, "dccAmount", true)?.toLong(), extractTag(response, "dccRate", true),
            extractTag(response, "dccMarkupPercentage", true))
    )
}
