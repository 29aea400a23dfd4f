/*
 * Tests the XML request builders against exact expected strings, and tests XmlServiceClient
 * against XmlBackendStub for alias registration, cancelling, enrollment lookup and HTTP errors.
 * Each builder is a function over XmlWriter; xml runs one on a fresh writer and returns its text.
 * register supplies a real transaction id for the network tests.
 */
package app.xmlrequest

import app.transaction.PaymentInfo
import app.transaction.TransactionOptions
import app.payment.PaymentOptions
import app.request.SavedMethodRequest
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import transaction.FormState
import kotlin.jvm.internal.Ref
import backend.XmlBackendStub
import cancel.CancelServiceRequest
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.PaymentMethodType.VISA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class XmlRequestTest {
    private val backend = XmlBackendStub()
    /**
     * The stub starts when the test instance is built, and the client's Urls resolve endpoint
     * names against its address.
     */
    private val service = XmlServiceClient(XmlServiceClient.Urls(backend.start()))
    private val card = Card(VISA, "4242424242424242", CardExpiryDate(12, 99), "123")

    @After
    fun stop() { backend.stop() }

    private fun xml(builder: (XmlWriter) -> Unit) = XmlWriter().also(builder).toString()

    /**
     * Sends an alias request for card to XML_alias and returns the reply's uppTransactionId; the
     * !! fails the test if the tag is missing.
     */
    private fun register(): String {
        val reply = service.sendRequest(service.urls.resolve("XML_alias"), xml(BodyElementBuilder("M1", card, "", emptyMap(), emptyMap())), "text/xml")
        return extractTag(reply, "uppTransactionId", true)!!
    }

    @Test
    fun buildsAuthorizationAliasRequestAndCancelBodies() {
        val merchant = PaymentInfo("M1", 1250, "CHF")
        // The & in the refno is escaped as &amp; in the attribute, and the extra x→y entry comes
        // after pmethod as its own element.
        assertEquals("<authorizationService version=\"5\"><body merchantId=\"M1\"><transaction refno=\"R&amp;1\"><request>" +
            "<amount>1250</amount><currency>CHF</currency><aliasCC>A7</aliasCC><pmethod>VISA</pmethod><x>y</x>" +
            "</request></transaction></body></authorizationService>",
            xml(AuthorizationServiceBuilder(TransactionOptions("R&1"), merchant, VISA, "A7", mapOf("x" to "y"))))
        // Card expiry 12/99 becomes expm 12 and expy 99, and the extra amount entry follows cvv.
        assertEquals("<body merchantId=\"M1\"><alias><request><pmethod>VISA</pmethod><cardno>4242424242424242</cardno>" +
            "<expm>12</expm><expy>99</expy><cvv>123</cvv><amount>5</amount></request></alias></body>",
            xml(BodyElementBuilder("M1", card, "", mapOf("amount" to "5"), emptyMap())))
        // Here merchantId and refno are child elements, not attributes, and the entry with a null
        // value is left out.
        assertEquals("<request><merchantId>M1</merchantId><refno>R2</refno><amount>1250</amount><currency>CHF</currency>" +
            "<pmethod>VISA</pmethod><lang>de</lang></request>",
            xml(RequestBuilder(TransactionOptions("R2"), merchant, VISA, null, mapOf("lang" to "de", "none" to null))))
        // Only refno2, amount, currency, uppTransactionId and reqtype DOA are written; the
        // merchant id M1 and the refno R passed in do not appear.
        assertEquals("<refno2>B</refno2><amount>300</amount><currency>EUR</currency><uppTransactionId>T9</uppTransactionId>" +
            "<reqtype>DOA</reqtype>",
            xml(PaymentDetailsBuilder(CancelServiceRequest("T9", "M1", "R", "B", null, 300, "EUR"), emptyMap())))
        val saved = SavedPaymentMethod(VISA, "A7")
        val request = SavedMethodRequest(null, merchant, saved, FormState.CAA, mapOf("p" to "q"), null, "M1", "R3", null, null, null, null, null)
        // The builder fills these three refs as a side effect; the last assert reads them back.
        val refs = List(3) { Ref.ObjectRef<Any?>() }
        assertEquals("<authorizationService version=\"5\"><body merchantId=\"M1\"><transaction refno=\"R3\"><request>" +
            "<uppTransactionId>T1</uppTransactionId><amount>1250</amount><currency>CHF</currency><aliasCC>A7</aliasCC>" +
            "<pmethod>VISA</pmethod><reqtype>CAA</reqtype><useAlias>yes</useAlias><p>q</p></request></transaction></body></authorizationService>",
            xml(SavedMethodAuthorizationBuilder(merchant, saved, refs[0], refs[1], emptyMap(), request, "T1", PaymentOptions(true), refs[2])))
        assertEquals(listOf("M1", "R3", FormState.CAA), refs.map { it.element })
    }

    @Test
    fun cancelsARegisteredTransaction() {
        val id = register()
        // The details fragment is wrapped in paymentService and body by hand, and the builder is
        // invoked on the writer inside body.
        val body = xml { it.element("paymentService") { element("body", mapOf("merchantId" to "M1")) {
            PaymentDetailsBuilder(CancelServiceRequest(id, "M1", "R", null, null, 300, "EUR"), emptyMap())(this) } } }
        service.sendRequest(service.urls.resolve("XML_cancel"), body, "text/xml")
        assertEquals(setOf(id), backend.cancelled)
    }

    @Test
    fun looksUpEnrollment() {
        backend.enrolledCards += card.number
        val id = register()
        // The card's number was marked enrolled before registering, so the lookup succeeds.
        assertTrue(EnrollmentLookup(service, true, "<uppTransactionId>$id</uppTransactionId>")().success)
        backend.enrolledCards.clear()
        val result = EnrollmentLookup(service, false, "<uppTransactionId>$id</uppTransactionId>")()
        assertEquals(id, result.transactionId)
        assertFalse(result.success)
        // An unknown id makes the stub answer with an error, which is raised as BackendException
        // with code 2000 and the id 0.
        val error = assertThrows(BackendException::class.java) { EnrollmentLookup(service, false, "<uppTransactionId>0</uppTransactionId>")() }
        assertEquals(2000 to "0", error.errorCode to error.transactionId)
    }

    @Test
    fun anHttpErrorIsAPaymentException() {
        // The stub serves no XML_none endpoint, so the HTTP error comes back as PaymentException.
        assertThrows(PaymentException::class.java) { service.sendRequest(service.urls.resolve("XML_none"), "", "text/xml") }
    }
}
