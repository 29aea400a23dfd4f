/*
 * Opens single SDK screens against the stub back-end and checks the value each one sends on its
 * stream: antifraud verdicts keyed by device id, user consent accepted, declined or refused by the
 * back-end, the next module queued in a workflow, the selfie tutorial and the video selfie
 * acceptance. A new init on the same back-end starts a second session where a test needs one.
 */
package com.telrofen.welcome_sdk.ui

import android.provider.Settings
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.WelcomeTest
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.accept_video_selfie.AcceptVideoSelfieActivity
import com.telrofen.welcome_sdk.ui.antifraud.AntifraudActivity
import com.telrofen.welcome_sdk.ui.tutorial.TutorialSelfieActivity
import com.telrofen.welcome_sdk.ui.user_consent.UserConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.content.Intent
import com.telrofen.welcome_sdk.data.FlowType
import com.telrofen.welcome_sdk.modules.Modules
import java.util.Optional
import org.robolectric.Robolectric

@RunWith(RobolectricTestRunner::class)
class ScreensTest : WelcomeTest() {

    private val welcome get() = IncodeWelcome.getInstance()

    @Test
    fun antifraudCheckGivesTheBackEndsVerdict() {
        // The ANDROID_ID set here is what the antifraud check reports, so each test uses its own
        // id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val result = firstOf(welcome.antifraudBus) {
            AntifraudActivity.start(caller)
            launched(AntifraudActivity::class.java)
        }
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals("ok", result.result)
        awaitUntil { "screenOpened:ANTIFRAUD" in eventNames() }
    }

    @Test
    fun antifraudReportsADeviceAlreadyUsedInAnotherSession() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-2")
        firstOf(welcome.antifraudBus) { AntifraudActivity.start(caller); launched(AntifraudActivity::class.java) }
        // A second session from the same device-2 makes the stub answer "deviceReused".
        IncodeWelcome.init(app, backend.url())
        val result = firstOf(welcome.antifraudBus) { AntifraudActivity.start(caller); launched(AntifraudActivity::class.java) }
        assertEquals("deviceReused", result.result)
    }

    /**
     * Opens the consent screen with the given title, presses accept or decline, and returns the
     * first value on the consent stream.
     */
    private fun consent(title: String, accept: Boolean) = firstOf(welcome.userConsentBus) {
        UserConsentActivity.start(caller, title, "I agree that my data is checked.")
        val screen = launched(UserConsentActivity::class.java).get()
        screen.findViewById<android.view.View>(if (accept) R.id.btnAccept else R.id.btnDecline).performClick()
    }

    @Test
    fun userConsentAcceptedOrDeclined() {
        val accepted = consent("Terms", true)
        assertEquals(ResultCode.SUCCESS, accepted.resultCode)
        assertTrue(accepted.isConsentGiven)
        assertEquals(ResultCode.USER_CANCELLED, consent("Terms", false).resultCode)
    }

    @Test
    fun userConsentRefusedByTheBackEndIsAnError() {
        // With an empty title, the back-end refuses the consent and the result is ERROR even
        // though the user accepted.
        assertEquals(ResultCode.ERROR, consent("", true).resultCode)
    }

    @Test
    fun inAWorkflowTheResultWaitsForTheNextModule() {
        welcome.flowType = FlowType.WORKFLOW
        welcome.workflow.add(Modules.SELFIE)
        // The test subscribes before the consent so that it catches the next-module value emitted
        // when consent succeeds.
        val next = welcome.nextWorkflowModuleBus.test()
        assertEquals(ResultCode.SUCCESS, consent("Terms", true).resultCode)
        assertEquals(listOf(Optional.of(Modules.SELFIE)), next.values())
    }

    @Test
    fun selfieTutorialContinueOrBack() {
        val continued = firstOf(welcome.selfieTipsBus) {
            val screen = Robolectric.buildActivity(TutorialSelfieActivity::class.java).setup().get()
            screen.findViewById<android.view.View>(R.id.continueButton).performClick()
        }
        // Continue gives true; the screen is built directly rather than started from the caller.
        assertTrue(continued)
        // Events reach the stub asynchronously, so the test waits for both.
        awaitUntil { eventNames().containsAll(listOf("tutorialShown:SELFIE_CAPTURE_TUTORIAL", "continue:SELFIE_CAPTURE_TUTORIAL")) }
        val back = firstOf(welcome.selfieTipsBus) {
            Robolectric.buildActivity(TutorialSelfieActivity::class.java).setup().get().onBackPressed()
        }
        assertFalse(back)
    }

    @Test
    fun acceptVideoSelfieOrCancel() {
        // The same intent is reused for both screens; the button gives SUCCESS and back gives
        // USER_CANCELLED.
        val intent = Intent(app, AcceptVideoSelfieActivity::class.java)
        val accepted = firstOf(welcome.acceptVideoSelfieBus) {
            Robolectric.buildActivity(AcceptVideoSelfieActivity::class.java, intent).setup().get()
                .findViewById<android.view.View>(R.id.button).performClick()
        }
        assertEquals(ResultCode.SUCCESS, accepted.resultCode)
        val cancelled = firstOf(welcome.acceptVideoSelfieBus) {
            Robolectric.buildActivity(AcceptVideoSelfieActivity::class.java, intent).setup().get().onBackPressed()
        }
        assertEquals(ResultCode.USER_CANCELLED, cancelled.resultCode)
    }
}
