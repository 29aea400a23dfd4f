/*
 * Robolectric tests drive a PaymentFlowController against an XmlBackendStub on a loopback port,
 * covering card registration, currency-conversion offers and error dialogs. Each test instance
 * starts its own stub, and the flow's service points at it until a test swaps it. Results computed
 * on other threads post back to the main looper, so the helpers idle the looper or poll with
 * waitFor before reading the flow's values.
 */
package payment.form

import android.os.Looper
import app.dialog.RetryContinueDialogModel
import app.result.CreditCardDccResult
import app.xmlrequest.XmlServiceClient
import app.xmlrequest.PaymentException
import backend.XmlBackendStub
import ch.datatrans.payment.R
import ch.datatrans.payment.api.DCCShowMode
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.PaymentMethodType.VISA
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import model.PaymentInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.model.DccType
import payment.session.PaymentSession
import transaction.TransactionModel
import ui.loading.DismissDialogModel
import ui.loading.ErrorModel
import ui.loading.RetryDialogModel
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Calendar
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PaymentFlowControllerTest {
    private val backend = XmlBackendStub()
    /**
     * Runs at construction, so each test method gets a fresh server, and stop shuts it down
     * afterwards.
     */
    private val address = backend.start()
    private val flow = PaymentFlowController().apply { service = XmlServiceClient(XmlServiceClient.Urls(address)) }

    @After
    fun stop() { backend.stop() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the dialog the registration ends in, or null when it ends in a continueEvent
     * instead.
     */
    private fun register(number: String): ErrorModel? {
        // With the stub's 0.95 rate for the 4242 prefix, the amount 1000 CHF comes back as a
        // dccAmount of round(1000 × 0.95) = 950.
        PaymentSession.transactionModel = TransactionModel("t").apply { paymentInfo = PaymentInfo("1100", 1000, "CHF") }
        // Both values are cleared first so that waitFor reacts only to this call's outcome and not
        // to a previous one.
        flow.dialog.value = null
        flow.continueEvent.value = null
        flow.register(Card(VISA, number, CardExpiryDate(12, 45), "123"))
        waitFor { flow.dialog.value != null || flow.continueEvent.value != null }
        return flow.dialog.value
    }

    /**
     * Stores a saved-card entry with the given count and a date daysAgo days back, then hands a
     * conversion result to PaymentResultHandler. It returns "dcc" when showDcc is set, "continue"
     * when continueEvent is the transaction id, and otherwise "none".
     */
    private fun decide(mode: DCCShowMode, count: Int, daysAgo: Int, type: DccType = DccType.SAVED_PAYMENT): String {
        flow.showDcc.value = null
        flow.continueEvent.value = null
        flow.paymentState.transactionId = "7"
        flow.paymentState.savedPaymentMethod = SavedPaymentMethod(VISA, "a1")
        flow.dccPreferences.showMode = mode
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }.time
        // The date is written with the preferences' own dateFormat so the controller can parse it
        // back.
        flow.dccPreferences.entries["a1"] = PaymentFlowController.DccPreferences.Entry(count, flow.dccPreferences.dateFormat.format(date))
        PaymentResultHandler(flow)(CreditCardDccResult("7", "EUR", 950, "0.95", null), type)
        idle()
        return if (flow.showDcc.value != null) "dcc" else if (flow.continueEvent.value == "7") "continue" else "none"
    }

    @Test
    fun registersTheCardAndOffersConversionFromTheAnswer() {
        backend.dccRates["4242"] = "EUR" to 0.95
        assertNull(register("4242424242424242"))
        assertEquals(backend.transactions.keys.single(), flow.continueEvent.value)
        assertEquals("EUR" to "950", PaymentSession.transaction.dccCurrency to PaymentSession.transaction.dccAmount)
    }

    @Test
    fun registrationErrorsShowTheirDialogs() {
        // The last digit breaks the Luhn check, so the stub answers with error 1004.
        val invalid = register("4242424242424241") as DismissDialogModel
        assertEquals(R.string.datatrans_sdk_error_title_registration_failed to R.string.datatrans_sdk_error_message_invalid_credit_card,
            invalid.titleId to invalid.messageId)
        invalid.action()
        idle()
        assertNull(flow.dialog.value)

        val plain = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // This plain socket answers one connection without TLS, so the https client cannot
        // complete a secure connection.
        thread { plain.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".toByteArray()) } }
        flow.service = XmlServiceClient(XmlServiceClient.Urls("https://127.0.0.1:${plain.localPort}/"))
        val lost = register("4242424242424242") as DismissDialogModel
        assertEquals(R.string.datatrans_sdk_error_message_no_secure_connection, lost.messageId)
        // The dialog's action is expected to lead on to a continueEvent, so the service is pointed
        // back at the working stub first.
        flow.service = XmlServiceClient(XmlServiceClient.Urls(address))
        lost.action()
        waitFor { flow.continueEvent.value != null }

        // The stub has no context under this path, so the server answers 404.
        flow.service = XmlServiceClient(XmlServiceClient.Urls(address + "none/"))
        assertEquals(R.string.datatrans_sdk_error_message_connection_retry, (register("4242424242424242") as RetryDialogModel).messageId)
    }

    @Test
    fun decidesWhetherToOfferConversion() {
        assertEquals("dcc", decide(DCCShowMode.ALWAYS, 4, 0))
        assertEquals("continue", decide(DCCShowMode.NEVER, 3, 40))
        // SMART is expected to offer conversion at count 3, to skip it at count 4 after 10 days,
        // and to offer it again at count 4 after 31 days.
        assertEquals("dcc", decide(DCCShowMode.SMART, 3, 0))
        assertEquals("continue", decide(DCCShowMode.SMART, 4, 10))
        assertEquals("dcc", decide(DCCShowMode.SMART, 4, 31))
        // CARD_HIDDEN_MODE is expected to offer conversion even under NEVER, and CARD to continue
        // even under ALWAYS.
        assertEquals("dcc", decide(DCCShowMode.NEVER, 4, 0, DccType.CARD_HIDDEN_MODE))
        assertEquals("continue", decide(DCCShowMode.ALWAYS, 4, 0, DccType.CARD))
    }

    @Test
    fun showsTheRightDialogForAConversionError() {
        flow.paymentState.transactionId = "7"
        PaymentErrorHandler(flow)(PaymentException("down"), DccType.CARD_HIDDEN_MODE)
        idle()
        val choice = flow.dialog.value as RetryContinueDialogModel
        choice.continueAction()
        idle()
        assertEquals(null to false, flow.dialog.value to flow.loading.value)

        assertEquals("7", flow.continueEvent.value)
        flow.continueEvent.value = null
        // For a saved payment, the same error is expected to give only a dismiss dialog, whose
        // action sets dialogDismissed and leaves continueEvent null.
        PaymentErrorHandler(flow)(PaymentException("down"), DccType.SAVED_PAYMENT)
        idle()
        val retry = flow.dialog.value as DismissDialogModel
        assertEquals(R.string.datatrans_sdk_error_message_connection_retry, retry.messageId)
        retry.action()
        idle()
        assertEquals(Unit, flow.dialogDismissed.value)

        assertNull(flow.continueEvent.value)
        // An exception other than PaymentException with CARD is expected to continue straight
        // away, without a dialog.
        PaymentErrorHandler(flow)(IllegalStateException(), DccType.CARD)
        idle()
        assertEquals("7", flow.continueEvent.value)
    }
}
