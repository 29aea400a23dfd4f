package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.binding.VideoRecordingBinding
import com.telrofen.welcome_sdk.commons.utils.ShowCloseButtonUtils
import com.telrofen.welcome_sdk.commons.utils.StringUtils
import com.telrofen.welcome_sdk.data.local.Question
import com.telrofen.welcome_sdk.modules.VideoSelfie
import com.telrofen.welcome_sdk.ui.BaseActivity
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState
import javax.inject.Inject

/**
 * Reads the video selfie launch options from the host intent, hands them to the presenter, and
 * registers the no-network retry action on the host activity.
 */
class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    private var _binding: VideoRecordingBinding? = null
    private var pendingRunnable: Runnable? = null
    private lateinit var appContext: Context
    private var autoCaptureTimeoutFlag = false
    private var vibrator: Vibrator? = null
    private var spoofFlag = false

    @Inject
    lateinit var mPresenter: VideoRecordingPresenter

    private val scheduledRunnable: Runnable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ShowCloseButtonUtils.styleTextView(binding.titleText)
        ShowCloseButtonUtils.styleTextView(binding.subtitleText)
        ShowCloseButtonUtils.styleTextView(binding.messageText)
        ShowCloseButtonUtils.styleTextView(binding.hintText)
        ShowCloseButtonUtils.styleTextView(binding.statusText)
        ShowCloseButtonUtils.styleTextView(binding.footerText)
        binding.actionButton.setOnClickListener { onActionButtonClicked(this, it) }
        binding.linkText.setOnClickListener { onLinkTextClicked(this, it) }
        binding.toolbar.backButton.setOnClickListener { onBackClicked(this, it) }

        val context = appContext
        val serviceName = arrayOfNulls<Any>(1)
        // decodeString writes its result into slot 0 of the one-element array. The result is
        // interned before it is used as the system service name.
        decodeString(Color.argb(0, 0, 0, 0) + 8, Color.blue(0).toChar(), 72 - Color.blue(0), serviceName)
        val systemService = context.getSystemService((serviceName[0] as String).intern())
        // A null service aborts view setup with NullPointerException. A non-null service that is
        // not a Vibrator fails the cast below with ClassCastException.
        if (systemService == null) {
            val message = arrayOfNulls<Any>(1)
            decodeString(
                KeyEvent.getDeadChar(0, 0) + 56,
                (34141 - TextUtils.getOffsetAfter("", 0)).toChar(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 80,
                message
            )
            throw NullPointerException((message[0] as String).intern())
        }
        vibrator = systemService as Vibrator
        // 8 is Paint.UNDERLINE_TEXT_FLAG. Assigning rather than OR-ing leaves the underline as the
        // only paint flag on the link text.
        binding.linkText.paintFlags = 8

        var selfieMode = VideoSelfie.SelfieMode.SELFIE_MATCH
        var questions = ArrayList<Question>()
        // Reset on every view creation so a missing intent leaves spoofFlag false instead of
        // keeping a value from an earlier view.
        spoofFlag = false

        // These vals have no initializer, so each branch below must assign every one exactly once.
        // The compiler rejects a read before assignment, which keeps both branches complete.
        val showIntro: Boolean
        val selfieProcessingTimeout: Boolean
        val backCameraDisabled: Boolean
        val showRecordTimerStroke: Boolean
        val disableSelfieBlurCheck: Boolean
        val faceDetectionGuidelinesDuration: Int
        val disableSelfieImagePadding: Boolean
        val ignoreBlurResults: Boolean
        val ignoreGlareResults: Boolean
        val faceDetectionCommandsDuration: Int
        val totalRecordingTime: Int
        val ignoreFaceActionResults: Boolean
        val videoSelfieRecordingDuration: Int
        val isHighResolutionEnabled: Boolean
        val questionsCount: Int
        val videoSelfieRecordingTime: Int
        val isVoiceConsentEnabled: Boolean
        var consent: String?
        val videoSelfieDuration: Int
        val questionIndexForAudio: Int

        // Launch options come from the host activity's intent; without one the defaults apply.
        val intent = activity?.intent
        if (intent != null) {
            val showIntroKey = arrayOfNulls<Any>(1)
            decodeString(
                27 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 49525).toChar(),
                (android.os.Process.myTid() shr 22) + 136,
                showIntroKey
            )
            showIntro = intent.getBooleanExtra((showIntroKey[0] as String).intern(), true)

            val selfieModeKey = arrayOfNulls<Any>(1)
            decodeString(
                ImageFormat.getBitsPerPixel(0) + 21,
                (ExpandableListView.getPackedPositionChild(0L) + 50361).toChar(),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 163,
                selfieModeKey
            )
            // When an intent is present the selfie mode extra is mandatory. A missing value throws
            // NullPointerException, and a value of another type fails the cast with
            // ClassCastException. Without an intent, SELFIE_MATCH stays in effect.
            val serializableExtra = intent.getSerializableExtra((selfieModeKey[0] as String).intern())
            if (serializableExtra == null) {
                val message = arrayOfNulls<Any>(1)
                decodeString(
                    91 - AudioTrack.getMaxVolume().compareTo(0.0f),
                    (TextUtils.getTrimmedLength("") + 27974).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 183,
                    message
                )
                throw NullPointerException((message[0] as String).intern())
            }
            selfieMode = serializableExtra as VideoSelfie.SelfieMode

            val selfieProcessingTimeoutKey = arrayOfNulls<Any>(1)
            decodeString(
                SystemClock.currentThreadTimeMillis().compareTo(-1L) + 19,
                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                273 - AudioTrack.getMinVolume().compareTo(0.0f),
                selfieProcessingTimeoutKey
            )
            selfieProcessingTimeout = intent.getBooleanExtra((selfieProcessingTimeoutKey[0] as String).intern(), false)

            val backCameraDisabledKey = arrayOfNulls<Any>(1)
            decodeString(
                MotionEvent.axisFromString("") + 28,
                (3986 - View.combineMeasuredStates(0, 0)).toChar(),
                293 - ExpandableListView.getPackedPositionGroup(0L),
                backCameraDisabledKey
            )
            backCameraDisabled = intent.getBooleanExtra((backCameraDisabledKey[0] as String).intern(), true)

            val showRecordTimerStrokeKey = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 23,
                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                ExpandableListView.getPackedPositionGroup(0L) + 320,
                showRecordTimerStrokeKey
            )
            showRecordTimerStroke = intent.getBooleanExtra((showRecordTimerStrokeKey[0] as String).intern(), true)

            val disableSelfieBlurCheckKey = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 21,
                ((ViewConfiguration.getLongPressTimeout() shr 16) + 62805).toChar(),
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 343,
                disableSelfieBlurCheckKey
            )
            disableSelfieBlurCheck = intent.getBooleanExtra((disableSelfieBlurCheckKey[0] as String).intern(), false)

            val faceDetectionGuidelinesDurationKey = arrayOfNulls<Any>(1)
            decodeString(
                TextUtils.indexOf("", '0', 0, 0) + 18,
                (16765 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).toChar(),
                KeyEvent.keyCodeFromString("") + 364,
                faceDetectionGuidelinesDurationKey
            )
            // -1 is what the presenter receives whenever this duration extra is absent, in both
            // branches. The same holds for the other Int durations below.
            faceDetectionGuidelinesDuration = intent.getIntExtra((faceDetectionGuidelinesDurationKey[0] as String).intern(), -1)

            val disableSelfieImagePaddingKey = arrayOfNulls<Any>(1)
            decodeString(
                18 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 44401).toChar(),
                android.os.Process.getGidForName("") + 382,
                disableSelfieImagePaddingKey
            )
            disableSelfieImagePadding = intent.getBooleanExtra((disableSelfieImagePaddingKey[0] as String).intern(), false)

            val ignoreBlurResultsKey = arrayOfNulls<Any>(1)
            decodeString(
                31 - TextUtils.indexOf("", '0'),
                (30829 - View.MeasureSpec.getMode(0)).toChar(),
                (ViewConfiguration.getEdgeSlop() shr 16) + 399,
                ignoreBlurResultsKey
            )
            ignoreBlurResults = intent.getBooleanExtra((ignoreBlurResultsKey[0] as String).intern(), false)

            val ignoreGlareResultsKey = arrayOfNulls<Any>(1)
            decodeString(
                32 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                ((ViewConfiguration.getPressedStateDuration() shr 16) + 29369).toChar(),
                TextUtils.indexOf("", "", 0, 0) + 431,
                ignoreGlareResultsKey
            )
            ignoreGlareResults = intent.getBooleanExtra((ignoreGlareResultsKey[0] as String).intern(), false)

            val faceDetectionCommandsDurationKey = arrayOfNulls<Any>(1)
            decodeString(
                23 - TextUtils.indexOf("", '0'),
                (45705 - Color.alpha(0)).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 463,
                faceDetectionCommandsDurationKey
            )
            faceDetectionCommandsDuration = intent.getIntExtra((faceDetectionCommandsDurationKey[0] as String).intern(), -1)

            val totalRecordingTimeKey = arrayOfNulls<Any>(1)
            decodeString(
                Color.green(0) + 23,
                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                487 - Color.green(0),
                totalRecordingTimeKey
            )
            totalRecordingTime = intent.getIntExtra((totalRecordingTimeKey[0] as String).intern(), -1)

            val ignoreFaceActionResultsKey = arrayOfNulls<Any>(1)
            decodeString(
                24 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                (37749 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).toChar(),
                510 - ExpandableListView.getPackedPositionType(0L),
                ignoreFaceActionResultsKey
            )
            ignoreFaceActionResults = intent.getBooleanExtra((ignoreFaceActionResultsKey[0] as String).intern(), false)

            val videoSelfieRecordingDurationKey = arrayOfNulls<Any>(1)
            decodeString(
                29 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                View.getDefaultSize(0, 0).toChar(),
                534 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                videoSelfieRecordingDurationKey
            )
            videoSelfieRecordingDuration = intent.getIntExtra((videoSelfieRecordingDurationKey[0] as String).intern(), -1)

            val isHighResolutionEnabledKey = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 27,
                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                564 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                isHighResolutionEnabledKey
            )
            isHighResolutionEnabled = intent.getBooleanExtra((isHighResolutionEnabledKey[0] as String).intern(), false)

            val questionsCountKey = arrayOfNulls<Any>(1)
            decodeString(
                ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 24,
                (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                View.getDefaultSize(0, 0) + 590,
                questionsCountKey
            )
            questionsCount = intent.getIntExtra((questionsCountKey[0] as String).intern(), 0)

            // The extras class loader is set before the question list is read so the Question
            // parcelables in it can be unmarshalled with the loader that knows the class.
            intent.setExtrasClassLoader(Question::class.java.classLoader)
            val questionsKey = arrayOfNulls<Any>(1)
            decodeString(
                25 - View.combineMeasuredStates(0, 0),
                (64537 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                616 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                questionsKey
            )
            // An absent list becomes an empty ArrayList, so questions is never null from here on.
            questions = intent.getParcelableArrayListExtra<Question>((questionsKey[0] as String).intern()) ?: ArrayList()
            // In capture-only mode an empty list is replaced by the built-in questions.
            // questionsCount is read separately and is not adjusted to match.
            if (IncodeWelcome.getInstance().isCaptureOnlyMode()) {
                if (questions.size == 0) {
                    questions = getDefaultQuestions()
                }
            }

            val videoSelfieRecordingTimeKey = arrayOfNulls<Any>(1)
            decodeString(
                32 - (android.os.Process.myTid() shr 22),
                (24626 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                TextUtils.lastIndexOf("", '0', 0, 0) + 641,
                videoSelfieRecordingTimeKey
            )
            videoSelfieRecordingTime = intent.getIntExtra((videoSelfieRecordingTimeKey[0] as String).intern(), -1)

            val isVoiceConsentEnabledKey = arrayOfNulls<Any>(1)
            decodeString(
                TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 24,
                (CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 28119).toChar(),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 671,
                isVoiceConsentEnabledKey
            )
            isVoiceConsentEnabled = intent.getBooleanExtra((isVoiceConsentEnabledKey[0] as String).intern(), false)

            val consentKey = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 21,
                ExpandableListView.getPackedPositionType(0L).toChar(),
                Color.red(0) + 696,
                consentKey
            )
            consent = intent.getStringExtra((consentKey[0] as String).intern())
            // In capture-only mode, a consent that StringUtils.isEmpty reports as empty falls back
            // to the bundled default consent string. Otherwise the intent value, possibly null, is
            // passed on.
            if (IncodeWelcome.getInstance().isCaptureOnlyMode()) {
                if (StringUtils.isEmpty(consent)) {
                    consent = getString(R.string.onboard_sdk_video_selfie_default_consent)
                }
            }

            val videoSelfieDurationKey = arrayOfNulls<Any>(1)
            decodeString(
                29 - TypedValue.complexToFloat(0).compareTo(0.0f),
                (View.MeasureSpec.getMode(0) + 15474).toChar(),
                718 - SystemClock.elapsedRealtime().compareTo(0L),
                videoSelfieDurationKey
            )
            videoSelfieDuration = intent.getIntExtra((videoSelfieDurationKey[0] as String).intern(), -1)

            val spoofFlagKey = arrayOfNulls<Any>(1)
            decodeString(
                20 - (ViewConfiguration.getTapTimeout() shr 16),
                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                TextUtils.indexOf("", '0', 0, 0) + 747,
                spoofFlagKey
            )
            spoofFlag = intent.getBooleanExtra((spoofFlagKey[0] as String).intern(), false)

            val questionIndexForAudioKey = arrayOfNulls<Any>(1)
            decodeString(
                20 - AudioTrack.getMaxVolume().compareTo(0.0f),
                (59767 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                766 - View.getDefaultSize(0, 0),
                questionIndexForAudioKey
            )
            // Falls back to 5 when the extra is absent, matching the no-intent branch.
            questionIndexForAudio = intent.getIntExtra((questionIndexForAudioKey[0] as String).intern(), 5)
        } else {
            // Defaults here mirror the fallbacks passed to the getExtra calls (true for intro,
            // back camera and timer stroke, -1 for durations, 0 questions, index 5). That way a
            // missing intent and a missing extra reach the presenter the same way. Consent is an
            // empty string here, while an absent extra yields null, and the capture-only fallbacks
            // for questions and consent are applied only in the intent branch.
            consent = ""
            selfieProcessingTimeout = false
            disableSelfieBlurCheck = false
            disableSelfieImagePadding = false
            ignoreBlurResults = false
            ignoreGlareResults = false
            ignoreFaceActionResults = false
            isHighResolutionEnabled = false
            questionsCount = 0
            isVoiceConsentEnabled = false
            showIntro = true
            backCameraDisabled = true
            showRecordTimerStroke = true
            faceDetectionGuidelinesDuration = -1
            faceDetectionCommandsDuration = -1
            totalRecordingTime = -1
            videoSelfieRecordingDuration = -1
            videoSelfieRecordingTime = -1
            videoSelfieDuration = -1
            questionIndexForAudio = 5
        }

        // Argument order must match the presenter's onCreate signature exactly. Many neighbours
        // share a type (runs of Booleans and Ints), so a swap still compiles and silently feeds
        // one option into another.
        mPresenter.onCreate(
            showIntro,
            selfieMode,
            selfieProcessingTimeout,
            backCameraDisabled,
            showRecordTimerStroke,
            disableSelfieBlurCheck,
            faceDetectionGuidelinesDuration,
            disableSelfieImagePadding,
            ignoreBlurResults,
            ignoreGlareResults,
            faceDetectionCommandsDuration,
            totalRecordingTime,
            ignoreFaceActionResults,
            videoSelfieRecordingDuration,
            isHighResolutionEnabled,
            questionsCount,
            questions,
            videoSelfieRecordingTime,
            isVoiceConsentEnabled,
            consent,
            videoSelfieDuration,
            spoofFlag,
            questionIndexForAudio
        )

        val hostActivity = activity
        // Retry handling needs the host activity. A detached fragment throws NullPointerException
        // here, and a host that is not a BaseActivity fails the cast.
        if (hostActivity == null) {
            val message = arrayOfNulls<Any>(1)
            decodeString(
                75 - TextUtils.getTrimmedLength(""),
                (KeyEvent.getDeadChar(0, 0) + 30540).toChar(),
                784 - ImageFormat.getBitsPerPixel(0),
                message
            )
            throw NullPointerException((message[0] as String).intern())
        }
        // Retries the step that was interrupted when the connection dropped.
        (hostActivity as BaseActivity).setNoNetworkSnackbarRetryAction {
            // The state is read when the retry is triggered, not when the action is registered, so
            // it retries whatever step is current at that moment.
            when (currentVideoSelfieScanState) {
                VideoSelfieScanState.DOWNLOADING_QUESTIONS ->
                    mPresenter.downloadQuestionsAndVoiceConsentText(true)
                // For PROCESSING, the retry view is hidden and the progress view shown before
                // retrying, so the screen reflects the new attempt.
                VideoSelfieScanState.PROCESSING -> {
                    binding.retryContainer.visibility = View.INVISIBLE
                    binding.progressContainer.visibility = View.VISIBLE
                    hideRotatingAnimation(binding.progressImage)
                    mPresenter.retryProcessing(false)
                }
                VideoSelfieScanState.UPLOADING ->
                    mPresenter.retryProcessing(false)
                VideoSelfieScanState.VALIDATING ->
                    mPresenter.retryProcessing(false)
                // Speech-to-text goes through the same handler as its try-again button instead of
                // retryProcessing.
                VideoSelfieScanState.SPEECH_TO_TEXT ->
                    mPresenter.onSpeechToTextTryAgainClicked()
                else -> {
                }
            }
            // The state returns to IDLE after every branch, including states with no action. A
            // further retry does nothing until a step sets a new state.
            currentVideoSelfieScanState = VideoSelfieScanState.IDLE
        }
    }
}
