/*
 * Runs the card flow end to end under Robolectric against PaymentBackendStub. It opens the payment
 * screen for transaction t and taps the first listed method. It then types a Visa number and
 * checks its grouping, the detected brand, the logo row and the screen's next and max-length
 * state. Finally it fills expiry and CVV through the autofill dummy fields and expects the
 * activity to finish with RESULT_OK, with the card recorded by the backend.
 */
package app.cardnumber

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ch.datatrans.payment.PaymentActivity
import ch.datatrans.payment.R
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.creditcard.PlaceholderTextField
import ch.datatrans.payment.paymentmethods.PaymentMethodType.VISA
import core.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.form.CardBrandInfo
import payment.form.waitFor
import payment.session.PaymentSession
import paymentbackend.PaymentBackendStub
import transaction.TransactionModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CardNumberFragmentTest {
    /**
     * A new stub per test instance, stopped after each test.
     */
    private val backend = PaymentBackendStub.start()

    @After
    fun stop() = backend.stop()

    /**
     * Advances the main looper's clock by millis and runs every task due by then, so delayed input
     * handling happens before the asserts.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Types as a keyboard does, the cursor at the end. */
    private fun type(input: EditText, text: String) = input.text!!.run {
        clear()
        append(text)
    }

    @Test
    fun typesACardNumberThenGoesOnWithExpiryAndCvvAndRegistersTheCard() {
        ApiClient.baseUrl = backend.address()
        backend.putTransaction("t", """{"merchantId":"1100","amount":1250,"currency":"CHF","aliasEnabled":true,"paymentMethods":["VISA","MASTER_CARD"]}""")
        TransactionRegistry.transactionModel.model = TransactionModel("t")
        val activity = Robolectric.buildActivity(PaymentActivity::class.java,
            PaymentActivity.intent(RuntimeEnvironment.getApplication(), "t")).setup().get()
        waitFor { activity.findViewById<View>(R.id.text) != null }
        // Clicks the parent of the first R.id.text found, which is the first list row.
        activity.findViewById<View>(R.id.text).let { (it.parent as View).performClick() }
        waitFor { activity.findViewById<View>(R.id.credit_card_number_input) != null }
        // Runs a second's worth of pending main-looper work before typing.
        idle(1000)

        val input = activity.findViewById<PlaceholderTextField>(R.id.credit_card_number_input)
        val logos = activity.findViewById<LinearLayout>(R.id.credit_card_logos)
        type(input, "4242424242424242")
        idle(200)
        // The sixteen digits are shown as four groups of four.
        assertEquals("4242 4242 4242 4242", input.text.toString())
        assertEquals(VISA, PaymentSession.paymentForm.paymentMethodInfo.paymentMethodType)
        // There are two logos, for the offered VISA and MASTER_CARD; once the number reads as
        // Visa, only the first stays visible.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0 until logos.childCount).map { logos.getChildAt(it).visibility })
        val cardNumber = activity.supportFragmentManager.fragments.filterIsInstance<CardNumberFragment>().single()
        val screen = ViewModelProvider(cardNumber).get(CardNumberViewModel::class.java)
        // 19 is the 16 digits plus the 3 group spaces.
        assertEquals(true to 19, screen.nextItemEnabled.value to screen.maxLengthLiveData.value)

        // With just "9", the logo message shows and next is disabled.
        type(input, "9")
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.credit_card_logo_message).visibility)
        assertEquals(false, screen.nextItemEnabled.value)
        type(input, "4242424242424242")
        // Expiry and CVV go through the hidden autofill fields; "12/45" later shows up as "1245"
        // in PaymentSession.expiry.
        activity.findViewById<EditText>(R.id.credit_card_date_autofill_dummy).setText("12/45")
        activity.findViewById<EditText>(R.id.credit_card_cvv_autofill_dummy).setText("123")
        idle(200)
        // No further click is made: filling the fields is enough for the flow to finish.
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Exactly one transaction was recorded, and it carries the unformatted number.
        assertEquals("4242424242424242", backend.xml().transactions.values.single())
        assertEquals(CardBrandInfo.logoOf(VISA), shadowOf(((logos.getChildAt(0)) as android.widget.ImageView).drawable).createdFromResId)
        assertTrue(PaymentSession.expiry.value == "1245")
    }
}
