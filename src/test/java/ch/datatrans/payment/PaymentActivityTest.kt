/*
 * Runs PaymentActivity under Robolectric against PaymentBackendStub. It covers how the method list
 * is ordered and filtered by installed apps and saved methods, and what picking a row does. It
 * also covers paying with a saved card and its conversion dialog, a refused alias, cancelling, the
 * Swish app check and the Google Pay button layout. start hands a TransactionModel over through
 * TransactionRegistry and waits until rows are bound; rows reads each visible row's label, and
 * waitFor polls the main looper until a condition holds. Each test gets its own backend, with
 * transaction token-1 offering five methods.
 */
package ch.datatrans.payment

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.selection.PaymentMethodSelectionFragment
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.PaymentMethodType.*
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import core.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import payment.viewmodel.TransactionViewModel
import paymentbackend.PaymentBackendStub
import transaction.TransactionModel
import transaction.TransactionOptions
import ui.loading.PaymentNavigator
import ui.swish.SwishAppChecker

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: PaymentBackendStub

    @Before
    fun startBackend() {
        // ApiClient must point at this test's stub before any activity is built.
        backend = PaymentBackendStub.start()
        ApiClient.baseUrl = backend.address()
        backend.putTransaction("token-1", """{"merchantId":"1100","amount":1250,"currency":"CHF","aliasEnabled":true,
            "paymentMethods":["VISA","SWISH","GOOGLE_PAY","MASTER_CARD","VIPPS"]}""")
    }

    @After
    fun stopBackend() = backend.stop()

    /** Starts the payment screen for token-1 and waits until it lists the methods; prints what it shows. */
    private fun start(model: TransactionModel = TransactionModel("token-1")): PaymentActivity {
        // The intent carries only the token; the model itself is handed over through
        // TransactionRegistry, so it is set first.
        TransactionRegistry.transactionModel.model = model
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, PaymentActivity.intent(app, model.mobileToken))
            .setup().get()
        waitFor { rows(activity).isNotEmpty() }
        println("Payment screen: " + activity.findViewById<TextView>(R.id.payment_message).text + " " + rows(activity))
        return activity
    }

    /**
     * Null while the container holds another fragment or the list has no view yet.
     */
    private fun list(activity: PaymentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.payment_container) as? PaymentMethodSelectionFragment)?.view as RecyclerView?

    private fun rows(activity: PaymentActivity): List<String> = list(activity)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .map { (it.findViewById(R.id.text) ?: it.findViewById<TextView>(R.id.pay_with_google_pay_button)).text.toString() }
    }.orEmpty()

    /**
     * Polls every 10 ms of real time, running due main-looper tasks on each turn, and fails with
     * "timed out" after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Registers the package with Robolectric's package manager so that later installed-app checks
     * find it.
     */
    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    @Test
    fun loadsTheTransactionAndOffersSavedMethodsFirstWithoutMissingWallets() {
        install("se.bankgirot.swish")
        val saved = listOf(SavedPaymentMethod(MASTER_CARD, "alias-mc"), SavedPaymentMethod(GOOGLE_PAY, "alias-gp"))
        val activity = start(TransactionModel("token-1", options = TransactionOptions(GooglePayConfig(), savedCards = saved)))

        // Google Pay needs Play services and Vipps its app, neither of which is installed here.
        assertEquals(listOf("Mastercard", "Visa", "Swish"), rows(activity))
        val model = TransactionRegistry.transactionModel.current()
        // The backend's order VISA, SWISH, GOOGLE_PAY, MASTER_CARD, VIPPS comes back with Google
        // Pay and Vipps removed, while the rows put the saved Mastercard first.
        assertEquals(listOf(VISA, SWISH, MASTER_CARD), model.methods)
        // The saved Google Pay alias is dropped along with its method; only the Mastercard one is
        // kept.
        assertEquals(listOf(MASTER_CARD), model.savedMethods.map { it.type })
        // merchantId comes from the backend's transaction JSON.
        assertEquals("1100", model.paymentInfo!!.merchantId)
    }

    @Test
    fun pickingAMethodWritesItBackAndEndsWithTheResultWhenThereIsOne() {
        // With a result already set, picking a method ends the payment instead of opening its
        // screen.
        val model = TransactionModel("token-1").apply { result = "paid" }
        val activity = start(model)
        // No saved cards were given, and none came with the transaction.
        assertEquals(true, ViewModelProvider(activity).get(TransactionViewModel::class.java).hasNoCardsLiveData.value)
        // Row 0 is Visa, since nothing is saved and VISA comes first.
        list(activity)!!.getChildAt(0).performClick()
        waitFor { activity.isFinishing }

        assertEquals(VISA, ViewModelProvider(activity).get(PaymentNavigator::class.java).transactionModel.paymentMethod)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun pickingAMethodWritesItBackAndOpensItsScreen() {
        install("se.bankgirot.swish")
        val activity = start()
        // With Swish installed and nothing saved, row 1 is Swish.
        list(activity)!!.getChildAt(1).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.payment_container) is ui.swish.TransactionFragment }

        assertEquals(SWISH, ViewModelProvider(activity).get(PaymentNavigator::class.java).transactionModel.paymentMethod)
        assertEquals(SWISH, payment.session.PaymentSession.paymentMethod)
        // The Swish screen was added over the list as one back stack entry.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aPickedSavedCardPaysWithItsAliasAndOffersConversionByTheSavedCardRules() {
        // The stub resolves alias-mc to this card number and holds a EUR rate of 0.95 under the
        // key 5555.
        backend.xml().aliases["alias-mc"] = "5555555555554444"
        backend.xml().dccRates["5555"] = "EUR" to 0.95
        val activity = start(TransactionModel("token-1", options = TransactionOptions(savedCards = listOf(SavedPaymentMethod(MASTER_CARD, "alias-mc")))))
        list(activity)!!.getChildAt(0).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val transactionId = shadowOf(activity).resultIntent.getStringExtra(PaymentActivity.EXTRA_TRANSACTION_ID)
        // In the stub, the returned transaction id maps to the card behind the alias.
        assertEquals("5555555555554444", backend.xml().transactions[transactionId])
        assertTrue(payment.session.PaymentSession.transaction.dccApplied)
    }

    @Test
    fun aSavedCardTheBackEndRefusesLeavesTheListToPickAnother() {
        // The stub knows no alias "unknown", so paying with it fails.
        val activity = start(TransactionModel("token-1", options = TransactionOptions(savedCards = listOf(SavedPaymentMethod(MASTER_CARD, "unknown")))))
        list(activity)!!.getChildAt(0).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(activity.getString(R.string.datatrans_sdk_error_title_payment), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // After the error is dismissed the list stays, and the next row opens the card number
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list(activity)!!.getChildAt(1).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.payment_container) is app.cardnumber.CardNumberFragment }
    }

    @Test
    fun cancelEndsThePayment() {
        val activity = start()
        // The toolbar's cancel item ends the payment with RESULT_CANCELED.
        shadowOf(activity).clickMenuItem(R.id.cancel)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun swishIsInstalledOnlyWhenItsAppIs() = runBlocking {
        // The flag picks which package counts: once the sandbox package is installed, the sandbox
        // checker reports installed and the live one does not.
        assertFalse(SwishAppChecker(app, false).isInstalled())
        install("se.bankgirot.swish.sandbox")
        assertTrue(SwishAppChecker(app, true).isInstalled())
        assertFalse(SwishAppChecker(app, false).isInstalled())
        assertEquals(PaymentMethodType.SWISH, SwishAppChecker(app, true).paymentMethodType())
    }

    @Test
    fun aLargeGooglePayButtonWithLittleRoomLeftShowsItsCaptionBelow() {
        // Play services are installed, so Google Pay is listed as the fifth row, behind four
        // cards.
        install("com.google.android.gms")
        backend.putTransaction("token-1", """{"merchantId":"1100","amount":1250,"currency":"CHF","aliasEnabled":true,
            "paymentMethods":["VISA","MASTER_CARD","AMERICAN_EXPRESS","JCB","GOOGLE_PAY"]}""")
        val activity = start(TransactionModel("token-1", options = TransactionOptions(GooglePayConfig(showLargeButton = true))))
        shadowOf(Looper.getMainLooper()).idle()
        val googlePay = list(activity)!!.getChildAt(4)
        // With the large button and little room left, the caption moves from above the button to
        // below it.
        assertEquals(View.GONE, googlePay.findViewById<View>(R.id.pay_with_google_pay_text_top).visibility)
        assertEquals(View.VISIBLE, googlePay.findViewById<View>(R.id.pay_with_google_pay_text_bottom).visibility)
    }
}
