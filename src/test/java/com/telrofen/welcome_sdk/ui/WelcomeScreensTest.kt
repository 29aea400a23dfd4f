/*
 * Keeps its own stub back-end and entry object instead of using the shared test base, and
 * subscribes a test observer to a stream before opening each screen, then runs the main looper
 * until enough values arrive. Screens open the way a host opens them: the host starts an intent,
 * and the activity is built from the intent Robolectric recorded. Checks on what a screen sent go
 * through the stub's events and its per-session screen store, keyed by the session named in the
 * first event. One test closes the back-end and later starts a new one on the same port.
 */
package com.telrofen.welcome_sdk.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.telrofen.welcome_backend.WelcomeBackendStub
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.aes.AESActivity
import com.telrofen.welcome_sdk.ui.camera.id_validation.ProcessIdActivity
import com.telrofen.welcome_sdk.ui.geolocation.GeolocationActivity
import com.telrofen.welcome_sdk.ui.government_validation.GovernmentValidationActivity
import com.telrofen.welcome_sdk.ui.government_validation.GovernmentValidationPresenterModule
import com.telrofen.welcome_sdk.ui.government_validation.GovernmentValidationPresenterModule_ProvideLoginViewFactory
import com.telrofen.welcome_sdk.ui.ml_consent.MachineLearningConsentActivity
import com.telrofen.welcome_sdk.ui.signature_form.base.BaseSignatureFormActivity
import com.telrofen.welcome_sdk.ui.tutorial.IDTypeChooserActivity
import com.telrofen.welcome_sdk.ui.tutorial.TutorialBackActivity
import com.telrofen.welcome_sdk.ui.tutorial.TutorialFrontActivity
import com.telrofen.welcome_sdk.ui.tutorial.TutorialPassportActivity
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each screen opened as a host opens it: the entry object's stream gets the screen's result, then it closes. */
@RunWith(RobolectricTestRunner::class)
class WelcomeScreensTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A var, because the AES test replaces the stub with a new one.
     */
    private var backend = WelcomeBackendStub()
    private lateinit var welcome: IncodeWelcome

    @Before
    fun init() {
        // Each test starts a fresh session on its own stub.
        welcome = IncodeWelcome.init(app, backend.url())
    }

    @After
    fun stop() = backend.close()

    /** The host app's screen that opens the verification screens. */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun <A : Activity> open(type: Class<A>): A {
        host.startActivity(Intent(host, type))
        // The activity is built from the intent the host actually sent, so any extras it set are
        // present.
        return Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Runs the main looper until [condition] holds. */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The loop stops at the deadline without throwing, and the assertion below then fails.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    /**
     * Returns every value so far, so with count 2 the list holds at least two values.
     */
    private fun <T : Any> await(results: TestObserver<T>, count: Int = 1): List<T> {
        waitUntil { results.valueCount() >= count }
        return results.values()
    }

    /**
     * performClick returns true only if a click listener was attached, so a button with no handler
     * fails here.
     */
    private fun click(activity: Activity, id: Int) = assertTrue(activity.findViewById<View>(id).performClick())

    /**
     * The session id is taken from the first event the stub recorded.
     */
    private fun session() = backend.events().first().getString("session")

    @Test
    fun choosesTheIdType() {
        val results = welcome.idTypeBus.test()
        val chooser = open(IDTypeChooserActivity::class.java)
        click(chooser, R.id.btnPassport)

        val result = await(results).single()
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals(IdScan.IdType.PASSPORT, result.idType)
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun tutorialsTurnTheirPagesThenTellTheTipsWereShown() {
        val front = welcome.idFrontTipsBus.test()
        val back = welcome.idBackTipsBus.test()
        val idFront = open(TutorialFrontActivity::class.java)
        // The first three Continue clicks turn pages and leave the screen open; the fourth
        // finishes it.
        repeat(3) { click(idFront, R.id.continueButton) }
        assertFalse(idFront.isFinishing)
        click(idFront, R.id.continueButton)
        val idBack = open(TutorialBackActivity::class.java)
        click(idBack, R.id.continueButton)
        val passport = open(TutorialPassportActivity::class.java)
        click(passport, R.id.continueButton)
        passport.onBackPressed()

        // After all three screens, the front stream holds true then false, and the back stream
        // holds a single true.
        assertEquals(listOf(true, false), front.values())
        assertEquals(listOf(true), back.values())
        assertTrue(idFront.isFinishing && idBack.isFinishing && passport.isFinishing)
    }

    @Test
    fun givesOrRefusesMachineLearningConsent() {
        val results = welcome.mlConsentBus.test()
        click(open(MachineLearningConsentActivity::class.java), R.id.btnAccept)
        await(results)
        click(open(MachineLearningConsentActivity::class.java), R.id.btnDecline)

        val (given, refused) = await(results, 2)
        assertEquals(ResultCode.SUCCESS, given.resultCode)
        assertTrue(given.isConsentGiven)
        assertEquals(ResultCode.USER_CANCELLED, refused.resultCode)
        assertEquals(false, backend.screens.get(session(), "mlConsent"))
    }

    @Test
    fun sharesTheLocationOrTellsItCannotBeHad() {
        val results = welcome.geolocationBus.test()
        val denied = open(GeolocationActivity::class.java)
        // A result of -1 is PERMISSION_DENIED, which gives ERROR.
        denied.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(-1))
        assertEquals(ResultCode.ERROR, await(results).single().resultCode)

        // With the permission granted and GPS enabled, the second screen can receive the simulated
        // fix, which is stamped with the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val shared = open(GeolocationActivity::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.95
            longitude = 7.44
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

        // The second value on the same observer belongs to the second screen.
        val result = await(results, 2)[1]
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals(46.95, result.location!!.latitude, 0.0)
        // The stub stored the location under this session as a [latitude, longitude] array.
        assertArrayEquals(doubleArrayOf(46.95, 7.44), backend.screens.get(session(), "location") as DoubleArray, 0.0)
        assertTrue(denied.isFinishing && shared.isFinishing)
    }

    @Test
    fun validatesTheSessionsIdWithTheGovernmentRegistry() {
        val results = welcome.governmentValidationBus.test()
        open(GovernmentValidationActivity::class.java)
        // No document has been read in this session yet, so the first validation is not valid.
        assertFalse("no ID read yet", await(results).single().isValid)

        // The session's ID is read by the back-end (the camera screens' ID processing)
        backend.putDocument("Marc Keller", "1975-11-30", "P8830125", true, null)
        // Runs ID processing through the repository and blocks until it is done, so the next
        // validation sees the stored document.
        welcome.getIncodeWelcomeRepositoryComponent().incodeRepository.processId(false).blockingGet()
        val validation = open(GovernmentValidationActivity::class.java)

        val result = await(results, 2)[1]
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertTrue(result.isValid)
        assertTrue(validation.isFinishing)
    }

    @Test
    fun governmentValidationModuleHandsItsScreenOnThroughTheFactory() {
        val screen = open(GovernmentValidationActivity::class.java)
        // The factory returns the very activity given to the module.
        val views = GovernmentValidationPresenterModule_ProvideLoginViewFactory.create(GovernmentValidationPresenterModule(screen))
        assertSame(screen, views.get())
    }

    @Test
    fun processesTheScannedId() {
        // The document is stored before the screen opens, so processing finds it at once.
        backend.putDocument("Lena Brunner", "1992-06-14", "C0450981", false, null)
        val results = welcome.idProcessBus.test()
        val processing = open(ProcessIdActivity::class.java)

        val result = await(results).single()
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals("C0450981", result.ocrData!!.documentNumber)
        assertTrue(processing.isFinishing)
    }

    @Test
    fun signsAForm() {
        val results = welcome.signatureFormBus.test()
        val form = open(BaseSignatureFormActivity::class.java)
        val sign = form.findViewById<View>(R.id.btnSign)
        // Sign stays disabled until something has been drawn.
        assertFalse("nothing drawn yet", sign.isEnabled)
        val pad = form.findViewById<View>(R.id.signatureView)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 40f, MotionEvent.ACTION_MOVE to 90f, MotionEvent.ACTION_UP to 150f)) {
            // Touches from x=40 to x=150 with y=x/2 go through dispatchTouchEvent, so the view's
            // own touch handling runs.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 2, 0))
        }
        click(form, R.id.btnSign)

        assertEquals(ResultCode.SUCCESS, await(results).single().resultCode)
        // The stub stored non-empty signature bytes for this session.
        assertTrue((backend.screens.get(session(), "signature") as ByteArray).isNotEmpty())
        assertTrue(form.isFinishing)
    }

    @Test
    fun signsTheDocumentsAfterRetryingWithoutInternet() {
        // Takes the port from the URL by reading what follows the last colon and trimming the
        // trailing slash.
        val port = backend.url().substringAfterLast(':').trimEnd('/').toInt()
        // With the back-end closed, loading fails and a snackbar with a retry action appears.
        backend.close()
        val results = welcome.aesBus.test()
        val aes = open(AESActivity::class.java)
        waitUntil { aes.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }

        // The new stub listens on the same port, so the retry reaches it.
        backend = WelcomeBackendStub(port)
        click(aes, com.google.android.material.R.id.snackbar_action)
        val documents = aes.findViewById<TextView>(R.id.tvDocuments)
        waitUntil { documents.text.isNotEmpty() }
        // Document names are joined by newlines.
        assertEquals("Service agreement\nPrivacy notice", documents.text.toString())
        click(aes, R.id.btnSign)

        assertEquals(ResultCode.SUCCESS, await(results).single().resultCode)
        assertTrue(aes.isFinishing)
    }
}
