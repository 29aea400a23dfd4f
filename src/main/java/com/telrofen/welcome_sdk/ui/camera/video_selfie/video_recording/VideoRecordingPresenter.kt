/*
 * steps and stepIndex pick the current step, and the processing flag keeps frames from reaching it
 * while earlier data is still being processed. Two replay subjects carry the downloaded questions
 * and consent text to steps that may subscribe later. Calls must come in order: onCreate stores
 * the options, prepareVideoSelfieSteps builds the steps from them, and start runs the first step.
 * Processing runs on the io scheduler and results come back on the main thread. Every subscription
 * goes into one CompositeDisposable, which onDestroy clears.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.graphics.Bitmap
import com.telrofen.recogkitandroid.IdCaptureKitAndroid
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.commons.RecogManager
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.local.Question
import com.telrofen.welcome_sdk.data.remote.beans.RemoteQuestion
import com.telrofen.welcome_sdk.modules.VideoSelfie
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.camera.CameraPresenter
import com.telrofen.welcome_sdk.ui.camera.video_selfie.ScanResult
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState
import com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps.IScanStep
import com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps.Questions
import com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps.Selfie
import com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps.VoiceConsent
import devices.MicrophoneDevice
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Runs the video selfie's steps in turn (selfie, questions, voice consent) while the front camera records:
 * camera frames go to a step that processes frames, taps to the others, and the next step starts once
 * one is done. The questions and the consent text come from the back-end, unless in capture-only mode.
 */
class VideoRecordingPresenter @Inject constructor(
    private val repository: IncodeWelcomeRepository,
    private val idCaptureKit: Observable<IdCaptureKitAndroid>,
    private val faceDetector: IncodeSelfieFaceDetector,
    private val view: VideoRecordingContract.View,
    private val recogManager: RecogManager
) : CameraPresenter() {

    /**
     * Only start sets this, and nothing here sets it back to false.
     */
    var isStarted = false
        private set

    private val disposables = CompositeDisposable()
    /**
     * A ReplaySubject replays every value, so a step that subscribes after the download still
     * receives it. A retry's onNext adds another value rather than replacing the first.
     */
    private val questionsSubject = ReplaySubject.create<List<RemoteQuestion>>()
    private val consentSubject = ReplaySubject.create<String>()
    private val steps = ArrayList<IScanStep<*, *>>()
    /**
     * This indexes into steps. Once it passes the end, currentStep is null and startStep finishes.
     */
    private var stepIndex = 0

    /**
     * The flag is written by result handlers on the main thread and read in onFrame, so volatile
     * keeps each read current across threads.
     */
    @Volatile
    private var processing = false

    private var selfieMode = VideoSelfie.SelfieMode.SELFIE_MATCH
    private var checkFaceActions = true
    private var selfieTimeoutSeconds = -1
    private var questionsCount = 0
    private var questions: List<Question> = emptyList()
    private var isVoiceConsentEnabled = false
    private var consent: String? = null

    /**
     * getOrNull yields null past the end or on an empty list rather than throwing.
     */
    private val currentStep get() = steps.getOrNull(stepIndex)

    fun onCreate(
        showIntro: Boolean, selfieMode: VideoSelfie.SelfieMode, selfieProcessingTimeout: Boolean,
        backCameraDisabled: Boolean, showRecordTimerStroke: Boolean, disableSelfieBlurCheck: Boolean,
        faceDetectionGuidelinesDuration: Int, disableSelfieImagePadding: Boolean, ignoreBlurResults: Boolean,
        ignoreGlareResults: Boolean, faceDetectionCommandsDuration: Int, totalRecordingTime: Int,
        ignoreFaceActionResults: Boolean, videoSelfieRecordingDuration: Int, isHighResolutionEnabled: Boolean,
        questionsCount: Int, questions: ArrayList<Question>, videoSelfieRecordingTime: Int,
        isVoiceConsentEnabled: Boolean, consent: String?, videoSelfieDuration: Int, spoof: Boolean,
        questionIndexForAudio: Int
    ) {
        this.selfieMode = selfieMode
        // This flag is the inverse of ignoreFaceActionResults and is passed three times to Selfie.
        this.checkFaceActions = !ignoreFaceActionResults
        // For example, with the timeout on and faceDetectionCommandsDuration 5 this is 5. With the
        // timeout off it is -1, whatever the duration.
        this.selfieTimeoutSeconds = if (selfieProcessingTimeout) faceDetectionCommandsDuration else -1
        this.questionsCount = questionsCount
        this.questions = questions
        this.isVoiceConsentEnabled = isVoiceConsentEnabled
        this.consent = consent
    }

    /**
     * The list is rebuilt from scratch, so calling this twice does not duplicate steps. It must
     * run before start, which starts the step at index 0.
     */
    fun prepareVideoSelfieSteps() {
        val captureOnly = IncodeWelcome.getInstance().isCaptureOnlyMode
        steps.clear()
        stepIndex = 0
        steps.add(
            Selfie(view, this, repository, faceDetector, false, checkFaceActions, checkFaceActions, checkFaceActions,
                selfieMode, selfieTimeoutSeconds, recogManager)
        )
        // In capture-only mode the questions come from the list given to onCreate, otherwise from
        // the subject the download fills. For example, capture-only with an empty list adds no
        // questions step even if questionsCount is 3.
        if (captureOnly && questions.isNotEmpty()) {
            // steps.size is read before the add, so it is the index this step will have.
            steps.add(Questions(view, repository, questions, steps.size))
        } else if (!captureOnly && questionsCount > 0) {
            steps.add(Questions(view, repository, questionsSubject, steps.size))
        }
        if (isVoiceConsentEnabled) {
            // In capture-only mode a null consent becomes an empty string.
            steps.add(if (captureOnly) VoiceConsent(view, consent ?: "", steps.size) else VoiceConsent(view, consentSubject, steps.size))
        }
        if (!captureOnly) {
            // The downloads start as soon as the steps are built, before start, so they can arrive
            // while the selfie step runs.
            downloadQuestionsAndVoiceConsentText(false)
        }
    }

    fun downloadQuestionsAndVoiceConsentText(isRetry: Boolean) {
        // A download is skipped when its subject already has a value, unless this is a retry. With
        // questionsCount 0 the questions are never downloaded.
        if (questionsCount > 0 && (isRetry || !questionsSubject.hasValue())) {
            // There is subscribeOn io but no observeOn, so both the onNext and onDownloadError run
            // on the io thread.
            disposables.add(repository.getVideoSelfieQuestions(questionsCount).subscribeOn(Schedulers.io())
                .subscribe({ questionsSubject.onNext(it) }, { onDownloadError(it) }))
        }
        if (isVoiceConsentEnabled && (isRetry || !consentSubject.hasValue())) {
            disposables.add(repository.getVoiceConsentText().subscribeOn(Schedulers.io())
                .subscribe({ consentSubject.onNext(it) }, { onDownloadError(it) }))
        }
    }

    private fun onDownloadError(error: Throwable) {
        // A lost connection is reported as DOWNLOADING_QUESTIONS, for the consent text too, and
        // any other error goes to onError.
        if (error is NoConnectivityException) view.showNoNetworkMessage(VideoSelfieScanState.DOWNLOADING_QUESTIONS)
        else view.onError(error)
    }

    fun start() {
        isStarted = true
        // Each kit the observable emits replaces the one RecogManager holds.
        disposables.add(idCaptureKit.subscribe({ recogManager.idCaptureKit = it }, { view.onError(it) }))
        createCameraSourceAndFaceProcessor(FRONT_CAMERA)
        startStep()
    }

    private fun startStep() {
        // With no step left, or an empty list, the flow finishes.
        val step = currentStep ?: return finish()
        // The flag is cleared before the step starts so that its frames are accepted.
        processing = false
        // The microphone starts with the consent step so that onVoiceConsentContinueClicked can
        // stop it and take the speech.
        if (step is VoiceConsent) MicrophoneDevice.get().startRecording()
        step.start()
        // Steps that take no frames are polled every 250 ms on the main thread. The first time
        // isComplete is true, the event is logged and the next step starts, and take(1) ends the
        // polling.
        if (!step.processesFrames()) {
            disposables.add(Observable.interval(COMPLETION_POLL_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { step.isComplete() }
                .take(1)
                .subscribe { step.logServerEvent(repository); nextStep() })
        }
    }

    private fun nextStep() {
        // Nothing happens when no step is current.
        val step = currentStep ?: return
        // The index moves on only inside the cleanup callback, so the next step starts after the
        // current one has cleaned up.
        step.cleanup {
            stepIndex++
            startStep()
        }
    }

    private fun finish() {
        // The camera is released before the view is told that everything is done.
        releaseCamera()
        view.showAllDone()
        view.done()
    }

    override fun onFrame(frame: Bitmap) {
        val step = currentStep ?: return
        // A frame is dropped while earlier data is processing, or when the step takes no frames.
        if (!processing && step.processesFrames()) {
            // The step's type parameters are unknown here, and the cast lets the data from find go
            // back into the same step's process.
            @Suppress("UNCHECKED_CAST")
            handleFrame(step as IScanStep<Any?, Any?>, frame)
        }
    }

    private fun handleFrame(step: IScanStep<Any?, Any?>, frame: Bitmap) {
        val found = step.find(frame, view.getPositionConstraint())
        val data = found.data
        // When there is no data, the found state drives the live feedback and is recorded as an
        // error state. processing stays false, so the next frame is tried.
        if (data == null) {
            step.showRealtimeFeedback(found.state)
            step.addProcessingErrorState(found.state)
            return
        }
        // The flag is set before the async work so that frames arriving in the meantime are
        // dropped.
        processing = true
        // process runs on io and its result comes back on the main thread. A thrown error goes to
        // onError and leaves processing true, so no more frames are handled until retryProcessing.
        disposables.add(Single.fromCallable { step.process(data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onProcessed(step, it) }, { view.onError(it) }))
    }

    private fun onProcessed(step: IScanStep<*, *>, result: ScanResult) {
        // SUCCESS and COMPLETED_WITH_ERROR advance to the next step, and RETRY reopens frame
        // intake. ERROR only logs and leaves processing true, so frames stay blocked until
        // retryProcessing.
        when (result) {
            ScanResult.SUCCESS -> {
                step.showWinState()
                step.logServerEvent(repository)
                step.logProcessingEvents(repository)
                nextStep()
            }
            ScanResult.COMPLETED_WITH_ERROR -> {
                step.showDoneStateWithError()
                step.logProcessingEvents(repository)
                nextStep()
            }
            ScanResult.RETRY -> processing = false
            ScanResult.ERROR -> step.logProcessingEvents(repository)
        }
    }

    /**
     * This reopens frame intake, and for the consent step it also runs the consent check again.
     */
    fun retryProcessing(isRetry: Boolean) {
        processing = false
        if (currentStep is VoiceConsent) onVoiceConsentContinueClicked()
    }

    fun onContinueClicked() {
        // The tap is passed on only while the current step is not yet complete.
        currentStep?.takeUnless { it.isComplete() }?.onContinueClicked()
    }

    /** The consent was read aloud: what the microphone heard goes to the back-end's speech to text. */
    fun onVoiceConsentContinueClicked() {
        // The call is ignored unless the consent step is current.
        val step = currentStep as? VoiceConsent ?: return
        val speech = MicrophoneDevice.get().stopRecording()
        // In capture-only mode the speech is not checked and the consent counts as matched.
        if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
            return onVoiceConsentMatched(step)
        }
        // If no consent text has arrived, an empty expected text is sent. Otherwise value is the
        // latest text the subject received.
        disposables.add(repository.checkVoiceConsent(speech, consentSubject.value ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ matched ->
                if (matched) onVoiceConsentMatched(step) else view.onVoiceConsentTotalFailure()
            }, { error ->
                if (error is NoConnectivityException) view.showNoNetworkMessage(VideoSelfieScanState.SPEECH_TO_TEXT)
                else view.onError(error)
            }))
    }

    private fun onVoiceConsentMatched(step: VoiceConsent) {
        step.showWinState()
        step.logServerEvent(repository)
        nextStep()
    }

    fun onSpeechToTextTryAgainClicked() {
        val step = currentStep as? VoiceConsent ?: return
        // Recording and the step both restart so the user can read the consent again.
        MicrophoneDevice.get().startRecording()
        step.start()
    }

    fun onBackPressed() {
        // Only the camera is released here, and the subscriptions live on until onDestroy.
        releaseCamera()
    }

    fun onDestroy() {
        // clear disposes every subscription, including polling and pending downloads, and leaves
        // the container usable.
        disposables.clear()
        releaseCamera()
    }

    /** The recording's sound and pictures are joined on the device; the joined result goes to the screen. */
    fun concatAudioVideo(videoSelfieResult: VideoSelfieResult?) {
        // A null result is replaced by a success result.
        view.onCompletedConcatAudioVideo(videoSelfieResult ?: VideoSelfieResult(ResultCode.SUCCESS))
    }

    private companion object {
        /**
         * Passed to createCameraSourceAndFaceProcessor as the camera to open.
         */
        const val FRONT_CAMERA = 1
        /**
         * Polling interval for steps that take no frames, as used in startStep.
         */
        const val COMPLETION_POLL_MILLIS = 250L
    }
}
