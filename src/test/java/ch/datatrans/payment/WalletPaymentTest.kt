/*
 * Drives the payment screen under Robolectric against a local backend stub, one wallet method per
 * test. Each test calls start to put the shared transaction model in place and launch
 * PaymentActivity, then pick clicks one row and captures the intent the screen started for a
 * result. answer runs the wallet activity class on that intent and hands its result code and data
 * back through receiveResult. waitFor keeps idling the main looper so that posted work reaches the
 * screen. Assertions then read the activity's result, the error extra, the header's error model
 * and the payments the stub recorded.
 */
package ch.datatrans.payment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.bottomsheet.LoadingView
import ch.datatrans.payment.exception.AppNotInstalledException
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import com.google.android.gms.wallet.GooglePaySheetActivity
import core.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import paymentbackend.PaymentBackendStub
import transaction.TransactionModel
import transaction.TransactionOptions
import ui.loading.HeaderViewModel
import ui.loading.PaymentNavigator
import walletapps.MobilePayApp
import walletapps.SwishApp

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class WalletPaymentTest {
    /**
     * The Robolectric application; startBackend registers packages with its package manager, and
     * answer uses the same name for the wallet activity it builds.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: PaymentBackendStub
    private lateinit var activity: PaymentActivity

    @Before
    fun startBackend() {
        // A fresh stub is started for each test, and ApiClient is pointed at its address before
        // any screen is built.
        backend = PaymentBackendStub.start()
        ApiClient.baseUrl = backend.address()
        // Seeds token-1 with exactly three methods; start and the cancel test both wait for
        // rows().size == 3, so adding a method here changes those waits.
        backend.putTransaction("token-1", """{"merchantId":"1100","amount":1250,"currency":"SEK","aliasEnabled":true,
            "paymentMethods":["SWISH","MOBILE_PAY","GOOGLE_PAY"]}""")
        // Empty package entries under these two names make the shadow package manager report them
        // as installed; no MobilePay package is added.
        listOf("se.bankgirot.swish", "com.google.android.gms").forEach { name ->
            shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = name })
        }
    }

    @After
    fun stopBackend() = backend.stop()

    /** Starts the payment screen and waits for its list of methods. */
    private fun start(options: TransactionOptions = TransactionOptions()) {
        // The registry's model is replaced before the activity is built, so a second call within
        // one test starts over with the options given.
        TransactionRegistry.transactionModel.model = TransactionModel("token-1", options = options)
        // setup() takes the activity through create, start and resume, so the screen is live
        // before waitFor starts polling.
        activity = Robolectric.buildActivity(PaymentActivity::class.java, PaymentActivity.intent(app, "token-1")).setup().get()
        waitFor { rows().size == 3 }
    }

    /** Picks [method]; gives the intent its screen starts an outside app with. */
    private fun pick(method: String): Intent {
        rows().first { it.second == method }.first.performClick()
        // The wait ends on either a started activity or a header error, so a path that fails
        // before launching anything does not time out.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null || header().errorModel.value != null }
        // Unlike the peek above, nextStartedActivityForResult removes the entry from the shadow's
        // queue; an empty Intent is returned when only an error appeared.
        return shadowOf(activity).nextStartedActivityForResult?.intent ?: Intent()
    }

    private fun rows(): List<Pair<View, String>> {
        // The method list is the first child of payment_container; when that child is missing or
        // not a RecyclerView the result is empty, which keeps waitFor polling.
        val list = activity.findViewById<View>(R.id.payment_container).let { it as? android.view.ViewGroup }
            ?.getChildAt(0) as? RecyclerView ?: return emptyList()
        // Only rows currently attached to the list are counted, and a row without a text view is
        // taken as the Google Pay button so that pick can match it by label like the others.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.text)?.let { row to it.text.toString() }
                ?: row.findViewById<TextView>(R.id.pay_with_google_pay_button).let { it to "Google Pay" }
        }
    }

    /** Runs an outside app (a stand-in) on [request] until it finishes; hands its result to the payment screen. */
    private fun answer(request: Intent, appClass: Class<out Activity>) {
        // Intent(request) gives the wallet activity its own copy, and create() is enough because
        // the wait is on the activity calling finish.
        val app = Robolectric.buildActivity(appClass, Intent(request)).create().get()
        waitFor { app.isFinishing }
        // The original request, not the copy, is passed so the shadow can match it to the pending
        // startActivityForResult.
        shadowOf(activity).receiveResult(request, shadowOf(app).resultCode, shadowOf(app).resultIntent)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 10 000 ms in 10 ms steps and idles the main looper after each sleep; on
        // timeout check throws IllegalStateException with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun clickDialogButton() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Scoped to the activity, so each call returns the same HeaderViewModel instance for as long
     * as that activity lives.
     */
    private fun header() = ViewModelProvider(activity).get(HeaderViewModel::class.java)

    /**
     * Null while the screen has set no result intent.
     */
    private fun error() = shadowOf(activity).resultIntent?.getSerializableExtra(PaymentActivity.EXTRA_ERROR)

    @Test
    fun paysWithSwish() {
        start()
        val swish = pick("Swish")
        assertEquals("swish", swish.data!!.scheme)
        answer(swish, SwishApp::class.java)
        // Success is checked on both sides: the screen's result code, and the stub's only payment
        // marked authorized; single() also fails if there are zero payments or several.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("authorized", backend.wallets.payments.single().status)
    }

    @Test
    fun swishRefusalStaysOnTheScreenAndAFailedAuthorizationFailsThePayment() {
        start()
        SwishApp.answer = "error"
        val swish = pick("Swish")
        answer(swish, SwishApp::class.java)
        // answer is shared static state, so it is set back to ok once the refused run is over.
        SwishApp.answer = "ok"
        shadowOf(Looper.getMainLooper()).idle()
        // After a refusal the screen stays open while the stub records the payment as failed.
        assertFalse(activity.isFinishing)
        assertEquals("failed", backend.wallets.payments.single().status)

        start()
        // The second part starts a new screen and stops the stub once the rows are loaded, so
        // picking Swish fails; after the dialog is confirmed the screen ends with RESULT_CANCELED
        // and an AuthenticationException.
        backend.stop()
        pick("Swish")
        clickDialogButton()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(error() is AuthenticationException)
    }

    /**
     * appScheme is the scheme the MobilePay callback must return on, as the callback URI check
     * below shows.
     */
    private val mobilePay = TransactionOptions().apply { appScheme = "icedroidplus" }

    @Test
    fun paysWithMobilePay() {
        start(mobilePay)
        val relayIntent = pick("MobilePay")
        // The screen's intent opens the relay activity; setup() lets the relay start the MobilePay
        // app, whose intent is then read from the relay's shadow.
        val relay = Robolectric.buildActivity(ExternalProcessRelayActivity::class.java, Intent(relayIntent)).setup()
        val appIntent = shadowOf(relay.get()).nextStartedActivity
        val mobilePayApp = Robolectric.buildActivity(MobilePayApp::class.java, appIntent).create().get()
        waitFor { mobilePayApp.isFinishing }
        val callback = shadowOf(mobilePayApp).nextStartedActivity
        assertEquals("icedroidplus://datatrans-sdk/mobilepay", callback.data.toString().substringBefore('?'))
        // The app's callback reaches the relay through newIntent, and the relay's result is then
        // delivered to the screen by hand.
        relay.newIntent(callback)
        shadowOf(activity).receiveResult(relayIntent, shadowOf(relay.get()).resultCode, shadowOf(relay.get()).resultIntent)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("authorized", backend.wallets.payments.single().status)
    }

    @Test
    fun mobilePayAppThatCannotBeOpenedFailsThePayment() {
        start(mobilePay)
        val relayIntent = pick("MobilePay")
        // The relay is skipped and RESULT_APP_NOT_OPENED is delivered directly, with no data.
        shadowOf(activity).receiveResult(relayIntent, ExternalProcessRelayActivity.RESULT_APP_NOT_OPENED, null)
        waitFor { header().errorModel.value != null }
        assertEquals("MobilePay is not installed on this phone.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        clickDialogButton()
        waitFor { activity.isFinishing }
        assertTrue(error() is AppNotInstalledException)
    }

    /**
     * Only a merchant name is set here; the gatewayMerchantId checked in the token is the
     * transaction's merchantId 1100.
     */
    private val googlePay = TransactionOptions(GooglePayConfig(merchantName = "Hotel"))

    @Test
    fun paysWithGooglePay() {
        start(googlePay)
        val sheet = pick("Google Pay")
        answer(sheet, GooglePaySheetActivity::class.java)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val payment = backend.wallets.payments.single()
        assertTrue(payment.token.contains("\"gatewayMerchantId\":\"1100\""))
        // The reference read from the activity-scoped PaymentNavigator is "GP" followed by the
        // stub's transaction id.
        assertEquals("GP" + payment.transactionId, ViewModelProvider(activity).get(PaymentNavigator::class.java).transactionModel.reference)
    }

    @Test
    fun cancelledGooglePayGoesBackAndItsErrorFailsThePayment() {
        start(googlePay)
        GooglePaySheetActivity.answer = GooglePaySheetActivity.Answer.CANCEL
        var sheet = pick("Google Pay")
        answer(sheet, GooglePaySheetActivity::class.java)
        // A cancelled sheet leads back to the list: the wait is for the three rows again, and the
        // activity must not finish.
        waitFor { rows().size == 3 }
        assertFalse(activity.isFinishing)

        GooglePaySheetActivity.answer = GooglePaySheetActivity.Answer.ERROR
        sheet = pick("Google Pay")
        answer(sheet, GooglePaySheetActivity::class.java)
        // Set back to PAY as soon as the sheet has finished, because answer is static.
        GooglePaySheetActivity.answer = GooglePaySheetActivity.Answer.PAY
        waitFor { header().errorModel.value != null }
        clickDialogButton()
        waitFor { activity.isFinishing }
        assertEquals("Google Pay Error, error code: 8", (error() as TechnicalException).message)
        // The error message carries error code 8, and no payment ever reaches the stub.
        assertTrue(backend.wallets.payments.isEmpty())
    }

    @Test
    fun showsTheLoadingStepsWhileAPaymentRuns() {
        start(mobilePay)
        pick("MobilePay")
        val loading = activity.findViewById<LoadingView>(R.id.payment_loading)
        assertTrue(loading.isShown)
        val steps = (0..4).map {
            // Advances the looper clock by one stepDelayMillis before each of five samples of
            // activeStep.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(loading.stepDelayMillis))
            loading.activeStep
        }
        // Exactly four distinct values among the five samples, so one step appears twice.
        assertEquals(4, steps.toSet().size)
    }
}
