/*
 * Checks the video-selfie Questions and VoiceConsent steps by the exact sequence of calls they
 * make on the fake recording view. setUp routes RxJava's computation scheduler to a TestScheduler,
 * so timed waits move only through advanceTimeBy, and runs main-thread work on the trampoline so
 * it happens at once; tearDown resets both plugins. Questions come either from a fixed local list
 * or from a ReplaySubject standing in for downloaded ones, and the tests push values into the
 * subject to show the step waiting behind the processing UI.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.WelcomeTest
import com.telrofen.welcome_sdk.data.local.LocalQuestion
import com.telrofen.welcome_sdk.data.remote.beans.RemoteQuestion
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FakeVideoRecordingView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.ReplaySubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScanStepsTest : WelcomeTest() {
    private val time = TestScheduler()
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty calls list.
     */
    private val screen = FakeVideoRecordingView(app)
    private val sdk get() = IncodeWelcome.getInstance()
    private val repository get() = sdk.getIncodeWelcomeRepositoryComponent().incodeRepository

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun questionsStepShowsEachQuestionAndCompletesAfterTheLastAnswer() {
        sdk.isCaptureOnlyMode = true
        val step = Questions(screen.view, repository, listOf(LocalQuestion("Q1"), LocalQuestion("Q2")), 1)
        step.start()
        assertEquals(listOf("setBackgroundFullscreenOverlayVisible(true)", "setQuestionsInstructionsVisible(true)"), screen.calls)

        screen.calls.clear()
        // The first continue hides the instructions and shows Q1 at once, with no wait.
        step.onContinueClicked()
        assertEquals(listOf("setQuestionsInstructionsVisible(false)", "showQuestion(Q1)"), screen.calls)
        screen.calls.clear()
        // Answering Q1 shows and clears the processing UI and marks the question done within 500
        // ms; Q2 appears only after another 1000 ms, so 1500 ms in total.
        step.onContinueClicked()
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        assertEquals(listOf("setQuestionsInstructionsVisible(false)", "showProcessingUi", "hideProcessingUi", "showQuestionUiDone"), screen.calls)
        time.advanceTimeBy(1000, TimeUnit.MILLISECONDS)
        assertEquals("showQuestion(Q2)", screen.calls.last())
        assertFalse(step.isComplete())

        // Answering the last question completes the step after the same 1500 ms.
        step.onContinueClicked()
        time.advanceTimeBy(1500, TimeUnit.MILLISECONDS)
        assertTrue(step.isComplete())
        // cleanup removes the fullscreen overlay that start turned on.
        step.cleanup {}
        assertEquals("setBackgroundFullscreenOverlayVisible(false)", screen.calls.last())
    }

    @Test
    fun downloadedQuestionsWaitBehindTheProcessingUi() {
        val downloaded = ReplaySubject.create<List<RemoteQuestion>>()
        val step = Questions(screen.view, repository, downloaded, 1)
        step.start()
        // With no questions yet, start ends on the processing UI.
        assertEquals("showProcessingUi", screen.calls.last())
        downloaded.onNext(listOf(RemoteQuestion("Where do you live?")))
        step.onContinueClicked()
        // drop(2) skips the two calls start made; the rest shows the emission hiding the
        // processing UI and showing the instructions, after which continue proceeds as it does for
        // local questions.
        assertEquals(listOf("hideProcessingUi", "setQuestionsInstructionsVisible(true)", "setQuestionsInstructionsVisible(false)",
            "showQuestion(Where do you live?)"), screen.calls.drop(2))
    }

    @Test
    fun continueBeforeTheQuestionsOrBetweenThemIsIgnored() {
        val downloaded = ReplaySubject.create<List<RemoteQuestion>>()
        val step = Questions(screen.view, repository, downloaded, 1)
        step.start()
        // This continue comes before any question exists and has no effect.
        step.onContinueClicked()
        downloaded.onNext(listOf(RemoteQuestion("Q1"), RemoteQuestion("Q2")))
        // The first click shows Q1 and the second answers it; the third lands in the 1500 ms wait
        // and is ignored, so Q2 is showing afterwards.
        repeat(3) { step.onContinueClicked() }
        time.advanceTimeBy(1500, TimeUnit.MILLISECONDS)
        assertEquals("showQuestion(Q2)", screen.calls.last())
        // The first click answers Q2; the second falls in the wait that follows and is ignored.
        repeat(2) { step.onContinueClicked() }
        time.advanceTimeBy(1500, TimeUnit.MILLISECONDS)
        assertTrue(step.isComplete())
    }

    @Test
    fun voiceConsentStepShowsTheConsentTextThenItsWinState() {
        val consentText = ReplaySubject.create<String>()
        val step = VoiceConsent(screen.view, consentText, 2)
        step.start()
        assertEquals("showProcessingUi", screen.calls.last())
        consentText.onNext("I agree")
        // The consent text arrives quoted inside the read-aloud prompt, and the consent UI is made
        // visible but not yet done.
        assertEquals(listOf("hideProcessingUi", "setFeedbackCenterVisible(true)", "setVoiceConsentUiDone(false)",
            "setVoiceConsentUiVisible(true)", "showFeedbackCenter(Please read aloud: \"I agree\")"), screen.calls.drop(2))
        step.showWinState()
        // showWinState's only call flips the consent UI to done.
        assertEquals("setVoiceConsentUiDone(true)", screen.calls.last())
        step.cleanup {}
        // cleanup hides the feedback center that the text arrival showed.
        assertEquals("setFeedbackCenterVisible(false)", screen.calls.last())
    }
}
