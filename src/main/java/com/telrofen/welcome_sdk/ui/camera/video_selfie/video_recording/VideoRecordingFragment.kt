/*
 * Runs the video selfie camera screen: it reads launch options from the host activity's intent,
 * passes them to the injected VideoRecordingPresenter, and then acts as that presenter's view. As
 * the view it switches overlays, ID frames, feedback labels, question and voice consent prompts,
 * and finally reports a VideoSelfieResult through the listener. Intent keys, the system service
 * name, exception messages and the recording file name are built at runtime by decodeString.
 * decodeString reads the companion's character table and calls helper methods found by reflection,
 * which are cached in MethodResolver.methodCache. Both buttons run whatever Runnable
 * setPendingAction stored last, and feedback hiding is driven by runnables posted on the feedback
 * views together with the feedbackCancelable flag. Calls must come in this order: onCreate injects
 * the presenter before super.onCreate receives it, and binding is only usable between onCreateView
 * and onDestroyView.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Vibrator
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.databinding.VideoRecordingBinding
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.NotImplementedError
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.hardware.Camera
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.protection.runtime.IndexHolder
import com.protection.runtime.reflection.MethodResolver
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.AudioNotMatchedException
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.PermissionsDeniedException
import com.telrofen.welcome_sdk.commons.extensions.ThrowableExtensions
import com.telrofen.welcome_sdk.commons.extensions.setTextColorCompat
import com.telrofen.welcome_sdk.commons.ui.OverlayWithHoleImageView
import com.telrofen.welcome_sdk.commons.utils.EventUtils
import com.telrofen.welcome_sdk.commons.utils.HapticHelper
import com.telrofen.welcome_sdk.commons.utils.ShowCloseButtonUtils
import com.telrofen.welcome_sdk.commons.utils.StringUtils
import com.telrofen.welcome_sdk.commons.utils.TextViewHelper
import com.telrofen.welcome_sdk.commons.utils.TextViewUtils
import com.telrofen.welcome_sdk.data.local.Question
import com.telrofen.welcome_sdk.data.local.QuestionAnswer
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.modules.IdScan.IdType
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.modules.VideoSelfie
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.BaseActivity
import com.telrofen.welcome_sdk.ui.camera.CameraPreviewType
import com.telrofen.welcome_sdk.ui.camera.id_validation.ValidationFeedback
import com.telrofen.welcome_sdk.ui.camera.video_selfie.UiState
import com.telrofen.welcome_sdk.ui.permissions_dialog.PermissionsMandatoryDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import kotlin.math.min

class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    /**
     * Filled by the Dagger component in onCreate; because it is lateinit, any use before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: VideoRecordingPresenter

    /**
     * This getter never returns. Every read decodes two strings and throws NotImplementedError,
     * whose message is the second decoded string followed by the first.
     */
    override val defaultCameraId: Int
        get() {
            // decodeString writes its result into slot 0 of the array it is given, so a
            // one-element array serves as the out parameter.
            val suffixArgs = arrayOfNulls<Any>(1)
            decodeString(
                Gravity.getAbsoluteGravity(0, 0) + 8,
                (ExpandableListView.getPackedPositionGroup(0L) + 39994).toChar(),
                31 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                suffixArgs
            )
            // intern() returns the canonical pooled instance of the decoded text, so repeated
            // decodes of the same key share one String.
            val suffix = (suffixArgs[0] as String).intern()
            // The builder starts empty, so the message is exactly the prefix followed by the
            // suffix.
            val builder = StringBuilder()
            val prefixArgs = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getPressedStateDuration() shr 16) + 33,
                (Gravity.getAbsoluteGravity(0, 0) + 16333).toChar(),
                Color.argb(0, 0, 0, 0) + 39,
                prefixArgs
            )
            throw NotImplementedError(builder.append((prefixArgs[0] as String).intern()).append(suffix).toString())
        }

    /**
     * Holds the face or ID region in preview coordinates. setSelfieUiVisible and setIdFrameVisible
     * set it when showing and reset it to null when hiding, and getPositionConstraint returns it.
     */
    private var positionConstraint: FacePositionConstraint? = null

    /**
     * Equals the normalized preview width divided by the layout width, and is updated in
     * onPreviewLayoutChanged. For example, a 720 px preview in a 1080 px layout gives 0.667. It
     * maps view rectangles into preview space and sizes the minimum ID frame.
     */
    private var previewToLayoutScale = 1f

    /**
     * Holds the delayed finish started by onError. It is cleared in onDestroyView and onDestroy,
     * so a pending timer cannot finish the screen after the view is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read from the intent in onViewCreated. When true, checkPermissionsAndFinish does not turn a
     * missing additional permission alone into a permissions error.
     */
    private var spoofDetected = false
    private var idAutoCaptureTimeout = false
    /**
     * Runs on a click of either actionButton or linkText. Each setPendingAction call replaces it,
     * and a click while it is null does nothing.
     */
    private var pendingAction: Runnable? = null

    /**
     * Set in onCreate from requireContext(). It is used for colours, permission checks and
     * animation loading, so those calls need onCreate to have run.
     */
    private lateinit var appContext: Context
    /**
     * Obtained from the system service in onViewCreated and passed to HapticHelper by
     * applyUiState.
     */
    private var vibrator: Vibrator? = null

    // Decoded once per instance from the obfuscated string table
    private val label: String

    /**
     * Runs at construction, before onCreate. The companion's init block has already filled the
     * decode tables at that point, because decodeString belongs to the companion and first access
     * loads it.
     */
    init {
        val labelArgs = arrayOfNulls<Any>(1)
        decodeString(
            31 - (ViewConfiguration.getTouchSlop() shr 8),
            (AudioTrack.getMinVolume().compareTo(0.0f) + 53849).toChar(),
            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
            labelArgs
        )
        label = (labelArgs[0] as String).intern()
    }

    /**
     * Each field wraps a companion handler bound to this fragment. selfieRunnable shows the
     * passport overlay, and idBlurRunnable makes idBlurFrame visible.
     */
    private val selfieRunnable: Runnable = Runnable { onSelfieTimeout(this) }
    private val idBlurRunnable: Runnable = Runnable { onIdBlurTimeout(this) }

    /**
     * Starts as INITIAL. showNoNetworkMessage records the state that lost connection, the snackbar
     * retry action dispatches on it and then resets it to IDLE, and onReadyToCreateCamera does not
     * start the presenter while it is LOT.
     */
    private var currentVideoSelfieScanState: VideoSelfieScanState = VideoSelfieScanState.INITIAL

    /**
     * Non-null only between onCreateView and onDestroyView. Posted runnables and presenter
     * callbacks that touch binding after onDestroyView throw NullPointerException through the
     * getter below.
     */
    private var _binding: VideoRecordingBinding? = null

    private val binding get() = _binding!!

    /**
     * Builds the Dagger component from the SDK's repository component and a presenter module that
     * wraps this view, then injects. Injection must come first because super.onCreate is handed
     * mPresenter, which is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerVideoRecordingComponent.builder()
            .incodeWelcomeRepositoryComponent(IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent())
            .videoRecordingPresenterModule(VideoRecordingPresenterModule(this))
            .build()
            .inject(this)
        // Captured before super.onCreate so that any base-class callback reaching appContext finds
        // it set.
        appContext = requireContext()

        super.onCreate(savedInstanceState, mPresenter)
    }

    /**
     * The inflated rootLayout becomes the fragment's view, and binding stays valid until
     * onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VideoRecordingBinding.inflate(inflater, container)
        return binding.rootLayout
    }

    /**
     * The binding is dropped first, then the delayed error finish is cancelled, so no callback can
     * reach the view after it is destroyed.
     */
    override fun onDestroyView() {
        _binding = null
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * While true, onRequestPermissionsResult only re-runs the base camera permission check and
     * skips the grant evaluation.
     */
    private var cameraPermissionPending = false
    private var idAutoCaptureEnabled = false
    /**
     * Posted on feedbackHolder by showFeedbackId for non-front cameras. It fades out
     * feedbackHolder and clears feedbackCancelable so the next cancelable feedback can be shown.
     */
    private val dismissRunnable = Runnable {
        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            Fade().addTarget(binding.feedbackHolder)
        )
        setFeedbackIconVisible(false)
        feedbackCancelable = false
    }
    /**
     * Posted on feedbackText by showFeedbackId for the front camera. It fades out feedbackText,
     * which also hides feedbackHint, and clears feedbackCancelable.
     */
    private val feedbackRunnable = Runnable {
        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            Fade().addTarget(binding.feedbackText)
        )
        setFeedbackTextVisible(false)
        feedbackCancelable = false
    }
    private var cancelRunnable: Runnable? = null
    /**
     * True while a non-cancelable feedback is on screen. showFeedbackId then drops cancelable
     * feedback until a hide runnable or removeFeedbackCallbacks resets the flag.
     */
    private var feedbackCancelable = false
    private var isRecording = false
    /**
     * Checked by hasMicrophonePermission and requested by requestMicrophonePermission. Being
     * lateinit, it must be assigned before checkCameraPermissions reaches either one.
     */
    private lateinit var microphonePermission: String
    /**
     * When true, checkCameraPermissions goes straight to the base camera check without looking at
     * the microphone permission.
     */
    private var permissionsRequested = false

    private lateinit var permissionRunnable: Runnable

    private val autoCaptureRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isDetached || !isVisible) return
        }
    }

    /**
     * Styles the texts and wires the buttons, gets the vibrator, reads all launch options, hands
     * them to the presenter in one call, and registers the no-network retry action. Each step
     * needs binding, so it must run after onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ShowCloseButtonUtils.styleTextView(binding.titleText)
        ShowCloseButtonUtils.styleTextView(binding.subtitleText)
        ShowCloseButtonUtils.styleTextView(binding.messageText)
        ShowCloseButtonUtils.styleTextView(binding.hintText)
        ShowCloseButtonUtils.styleTextView(binding.statusText)
        ShowCloseButtonUtils.styleTextView(binding.footerText)
        // Both the primary button and the link run the same pendingAction, and back goes through
        // onBackPressed so it reports a result.
        binding.actionButton.setOnClickListener { onPrimaryClicked(this, it) }
        binding.linkText.setOnClickListener { onSecondaryClicked(this, it) }
        binding.toolbar.backButton.setOnClickListener { onBackClicked(this, it) }

        val context = appContext
        // The system service name is decoded at runtime. A missing service throws
        // NullPointerException with a decoded message, and a service that is not a Vibrator fails
        // the cast below.
        val serviceName = arrayOfNulls<Any>(1)
        decodeString(Color.argb(0, 0, 0, 0) + 8, Color.blue(0).toChar(), 72 - Color.blue(0), serviceName)
        val systemService = context.getSystemService((serviceName[0] as String).intern())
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
        // Assigning rather than OR-ing leaves the underline as the only paint flag on the link text.
        binding.linkText.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        // These defaults only survive when the activity has no intent. With an intent, selfieMode
        // must be present and questions falls back to an empty list.
        var selfieMode = VideoSelfie.SelfieMode.SELFIE_MATCH
        var questions = ArrayList<Question>()
        // Reset on every view creation so a missing intent leaves spoofDetected false instead of
        // keeping a value from an earlier view.
        spoofDetected = false

        // Each option is a val that both branches below must assign exactly once, so adding an
        // option means adding it to the extras branch, the defaults branch and the presenter call.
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
            // A missing extra gives true, the same value as the no-intent default.
            showIntro = intent.getBooleanExtra((showIntroKey[0] as String).intern(), true)

            val selfieModeKey = arrayOfNulls<Any>(1)
            decodeString(
                ImageFormat.getBitsPerPixel(0) + 21,
                (ExpandableListView.getPackedPositionChild(0L) + 50361).toChar(),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 163,
                selfieModeKey
            )
            // The selfie mode extra is mandatory. If it is absent, a NullPointerException with a
            // decoded message is thrown. If it holds another type, the cast below throws
            // ClassCastException.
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
            // Integer timing extras fall back to -1 when absent, and that value is passed on
            // unchanged to the presenter.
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
            // A missing count gives 0, the same as the no-intent default.
            questionsCount = intent.getIntExtra((questionsCountKey[0] as String).intern(), 0)

            // Gives the extras the class loader that defines Question, so the parcelable list
            // below can be unmarshalled.
            intent.setExtrasClassLoader(Question::class.java.classLoader)
            val questionsKey = arrayOfNulls<Any>(1)
            decodeString(
                25 - View.combineMeasuredStates(0, 0),
                (64537 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                616 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                questionsKey
            )
            // A missing list becomes an empty one, so the size check below never sees null.
            questions = intent.getParcelableArrayListExtra<Question>((questionsKey[0] as String).intern()) ?: ArrayList()
            // In capture-only mode an empty question list is replaced by the three pairs from
            // defaultQuestions. In other modes an empty list is passed on as is.
            if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
                if (questions.size == 0) {
                    questions = ArrayList(defaultQuestions())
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
            // getStringExtra yields null when the key is absent. Outside capture-only mode that
            // null reaches the presenter.
            consent = intent.getStringExtra((consentKey[0] as String).intern())
            // In capture-only mode a null or empty consent is replaced by the default consent
            // string resource.
            if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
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

            val spoofDetectedKey = arrayOfNulls<Any>(1)
            decodeString(
                20 - (ViewConfiguration.getTapTimeout() shr 16),
                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                TextUtils.indexOf("", '0', 0, 0) + 747,
                spoofDetectedKey
            )
            // Stored in the field as well as passed on, because checkPermissionsAndFinish reads it
            // later.
            spoofDetected = intent.getBooleanExtra((spoofDetectedKey[0] as String).intern(), false)

            val questionIndexForAudioKey = arrayOfNulls<Any>(1)
            decodeString(
                20 - AudioTrack.getMaxVolume().compareTo(0.0f),
                (59767 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                766 - View.getDefaultSize(0, 0),
                questionIndexForAudioKey
            )
            // A missing index gives 5, the same as the no-intent default.
            questionIndexForAudio = intent.getIntExtra((questionIndexForAudioKey[0] as String).intern(), 5)
        } else {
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

        // All 23 values are positional, and many neighbours share a type such as Boolean or Int. A
        // swapped pair still compiles, so this order must follow the presenter's parameter list
        // exactly.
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
            spoofDetected,
            questionIndexForAudio
        )

        val hostActivity = activity
        // A missing activity throws NullPointerException with a decoded message. A host that is
        // not a BaseActivity fails the cast below with ClassCastException.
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
            // Retries the step recorded by showNoNetworkMessage. PROCESSING first swaps the retry
            // container for the progress container, and states not listed do nothing. The state is
            // then reset to IDLE, so a later outage in the same state is reported again.
            when (currentVideoSelfieScanState) {
                VideoSelfieScanState.DOWNLOADING_QUESTIONS ->
                    mPresenter.downloadQuestionsAndVoiceConsentText(true)
                VideoSelfieScanState.PROCESSING -> {
                    binding.retryContainer.visibility = View.INVISIBLE
                    binding.progressContainer.visibility = View.VISIBLE
                    hideView(binding.progressImage)
                    mPresenter.retryProcessing(false)
                }
                VideoSelfieScanState.UPLOADING ->
                    mPresenter.retryProcessing(false)
                VideoSelfieScanState.VALIDATING ->
                    mPresenter.retryProcessing(false)
                VideoSelfieScanState.SPEECH_TO_TEXT ->
                    mPresenter.onSpeechToTextTryAgainClicked()
                else -> {
                }
            }
            currentVideoSelfieScanState = VideoSelfieScanState.IDLE
        }
    }

    /**
     * Cancels the posted feedback-hiding runnables and unlocks feedbackCancelable, so no fade runs
     * while the fragment is paused.
     */
    override fun onPause() {
        removeFeedbackCallbacks()
        super.onPause()
    }

    /**
     * Stops the delayed error finish before tearing down the presenter.
     */
    override fun onDestroy() {
        disposables.clear()
        mPresenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Capture-only mode reports SUCCESS on back, and other modes report USER_CANCELLED. Returning
     * true marks the back press as consumed.
     */
    override fun onBackPressed(): Boolean {
        mPresenter.onBackPressed()
        if (IncodeWelcome.getInstance().isCaptureOnlyMode)
            finishWithResult(VideoSelfieResult(ResultCode.SUCCESS))
        else {
            finishWithResult(
                VideoSelfieResult(ResultCode.USER_CANCELLED)
            )
        }
        return true
    }

    override fun shouldRecordScreen(): Boolean {
        return true
    }

    override fun getCameraType(): CameraPreviewType {
        return CameraPreviewType.FULLSCREEN
    }

    /**
     * If the facing is unchanged, only the resolution improves and the icon is mirrored. If it
     * changed, the text names the camera opposite to mActiveCameraId: anything other than front
     * asks for the front camera with an unmirrored icon, and front asks for the back camera with a
     * mirrored one.
     */
    override fun showCameraReconfigurationUi(isCameraFacingChanged: Boolean) {
        if (!isCameraFacingChanged) {
            binding.reconfigurationText.setText(R.string.onboard_sdk_vs_improving_resolution)
            binding.reconfigurationIcon.rotationY = 180f
        } else {
            if (mActiveCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                binding.reconfigurationText.setText(R.string.onboard_sdk_vs_switch_to_front_camera)
                binding.reconfigurationIcon.rotationY = 0f
            } else {
                binding.reconfigurationText.setText(R.string.onboard_sdk_vs_switch_to_back_camera)
                binding.reconfigurationIcon.rotationY = 180f
            }
        }
        binding.reconfigurationText.visibility = View.VISIBLE
        binding.reconfigurationHint.visibility = View.VISIBLE
        binding.reconfigurationIcon.visibility = View.VISIBLE
    }

    override fun hideCameraReconfigurationUi() {
        binding.reconfigurationIcon.visibility = View.INVISIBLE
        binding.reconfigurationHint.visibility = View.INVISIBLE
        binding.reconfigurationText.visibility = View.INVISIBLE
    }

    /**
     * prepareTextView runs before each update, so every tick reapplies the timer's text styling.
     */
    override fun updateRecordingTimer(newTime: String?) {
        TextViewHelper.prepareTextView(binding.recordingTimerText)
        binding.recordingTimerText.text = newTime
    }

    /**
     * The base class handles the grant first, and then the presenter builds the selfie steps.
     */
    override fun onCameraPermissionGranted() {
        super.onCameraPermissionGranted()
        mPresenter.prepareVideoSelfieSteps()
    }

    /**
     * The first call starts the presenter unless the scan is in the LOT state. Once started, each
     * later call recreates the camera source and face processor for the active camera.
     */
    override fun onReadyToCreateCamera() {
        if (!mPresenter.isStarted) {
            if (currentVideoSelfieScanState != VideoSelfieScanState.LOT) {
                mPresenter.start()
            }
        } else {
            mCameraPresenter.createCameraSourceAndFaceProcessor(mActiveCameraId)
        }
    }

    override fun onCameraSourceCreated() {
        super.onCameraSourceCreated()
        onCameraReady()
    }

    /**
     * A pending camera permission only re-runs the base camera check. Any denied permission ends
     * in onPermissionsDenied, and only a full grant reaches the base handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (cameraPermissionPending) {
            super.checkCameraPermissions()
            return
        }
        if (!arePermissionsGranted()) {
            onPermissionsDenied()
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Marks that state was saved, so showMicrophonePermissionsDialogOrDefer sets
     * pendingShowPermissionsMandatoryDialog instead of showing the dialog.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSaveInstanceStateCalled = true
    }

    override fun onPreviewLayoutChanged(
        layoutWidth: Int,
        layoutHeight: Int,
        normalizedPreviewWidth: Int,
        normalizedPreviewHeight: Int
    ) {
        super.onPreviewLayoutChanged(layoutWidth, layoutHeight, normalizedPreviewWidth, normalizedPreviewHeight)
        // Float division avoids truncation. For example, 720 / 1080 gives 0.667 rather than 0.
        previewToLayoutScale = normalizedPreviewWidth.toFloat() / layoutWidth
    }

    override fun getPositionConstraint(): FacePositionConstraint? {
        return positionConstraint
    }

    /**
     * Hides the processing views and the camera preview. The record button is shown only when not
     * in capture-only mode.
     */
    override fun showProcessingUi() {
        binding.apply {
            processingView.visibility = View.INVISIBLE
            processingContainer.visibility = View.INVISIBLE
            cameraPreview.visibility = View.INVISIBLE
            if (!IncodeWelcome.getInstance().isCaptureOnlyMode) {
                recordButton.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProcessingUi() {
        if (!IncodeWelcome.getInstance().isCaptureOnlyMode) binding.recordButton.visibility = View.INVISIBLE
    }

    /**
     * Switches between the face-capture UI and a cleared overlay, runs the matching preview scale
     * animation, and calls onComplete when the animation chain ends. It also sets or clears
     * positionConstraint for face detection.
     */
    override fun setSelfieUiVisible(isVisible: Boolean, onComplete: Runnable?) {
        // The default text colour is used while visible and the inverted one while hidden.
        val textColor = ContextCompat.getColor(
            appContext,
            if (isVisible) R.color.onboard_sdk_TextColorDefault else R.color.onboard_sdk_TextColorInverted
        )
        with(binding) {
            idBlurLabel.setTextColor(textColor)
            spoofLabel.setTextColor(textColor)
            with(exitConfirmTitle) {
                setTextColor(textColor)
                setDrawableTint(textColor)
            }
            with(exitConfirmMessage) {
                setTextColor(textColor)
                setDrawableTint(textColor)
            }
        }

        // Hiding path: the preview animates back to scale 1. After that, hideCameraFrame fades the
        // overlay fill to transparent, and finishHide hides the overlay and runs onComplete.
        if (!isVisible) {
            mPreview?.prepareCameraPreviewScaleAnimation(1.0f)
            with(binding) {
                idBlurFrame.visibility = View.INVISIBLE
                spoofFrame.visibility = View.INVISIBLE
                recognitionIcon.visibility = View.INVISIBLE
                idAutoCaptureIcon.visibility = View.INVISIBLE
                selfieAutoCaptureIcon.visibility = View.INVISIBLE
                idBlurImage.visibility = View.INVISIBLE
                themeIcon.visibility = View.INVISIBLE
                exitConfirmIcon.visibility = View.INVISIBLE
            }

            mPreview?.animateCameraPreviewScale {
                hideCameraFrame(this, onComplete)
            }

        } else {
            // change camera preview scale anim values
            val startScale = binding.cameraFrame.width / layoutWidth.toFloat()
            mPreview?.prepareCameraPreviewScaleAnimation(startScale)

            binding.idBlurFrame.visibility = View.VISIBLE
            binding.spoofFrame.visibility = View.VISIBLE
            with(binding.overlay) {
                mode = OverlayWithHoleImageView.Mode.FACE
                visibility = View.VISIBLE
            }
            binding.overlay.setFillColor(ContextCompat.getColor(appContext, R.color.onboard_sdk_white)) {
                animatePreview(this, onComplete)
            }
        }

        if (isVisible) {
            // Maps the on-screen camera frame into preview coordinates. It undoes the preview's
            // zoom about the centre, removes the preview offset, scales by previewToLayoutScale
            // about the origin, and shrinks the result by 10%. For example, a 1000 px frame with
            // cameraScale 1.25 and scale 0.667 becomes 800, then 533, then 480 px wide.
            positionConstraint = FacePositionConstraint(
                binding.cameraFrame.left,
                binding.cameraFrame.top,
                binding.cameraFrame.right,
                binding.cameraFrame.bottom
            )
                .apply {
                    scaleFromCenter(1f / (mPreview?.cameraScale ?: 1f))
                    offsetBy(-previewOffsetX, -previewOffsetY)
                    scaleFromOrigin(previewToLayoutScale)
                    scaleFromCenter(0.9f)
                }
        } else {
            positionConstraint = null
        }
    }

    /**
     * May be called from a worker thread, so the UI update is posted to the main thread. It does
     * nothing while detached.
     */
    override fun setSelfieUiState(uiState: UiState?, stringRes: Int) {
        val activity = activity ?: return
        activity.runOnUiThread { applyUiState(uiState, this, stringRes) }
    }

    /**
     * Chooses the view for an ID type. For ID, cameraMode STATE_ID_BLUR selects showExitFrame and
     * every other mode selects idAutoCaptureFrame. PASSPORT always selects closeButton.
     */
    private fun idTypeView(idType: IdScan.IdType, cameraMode: Int): View =
        when (idType) {
            IdScan.IdType.ID -> {
                when (cameraMode) {
                    STATE_ID_BLUR -> binding.showExitFrame
                    else -> binding.idAutoCaptureFrame
                }
            }
            IdScan.IdType.PASSPORT -> binding.closeButton
        }



    /**
     * One-shot listener: on the next layout pass it writes the view's global visible rect into the
     * shared Rect, unregisters itself and only then passes the rect to the callback.
     */
    private class IdFrameLayoutListener(
        private val view: View,
        private val rect: Rect,
        private val function: (Rect) -> Unit
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            view.getGlobalVisibleRect(rect)
            view.removeOnLayoutChangeListener(this)
            function.invoke(rect)
        }
    }

    /**
     * Showing waits until the ID frame is at least the minimum width. It then cuts a rounded hole
     * in the overlay at that rect and stores the frame's preview-space bounds, built like the face
     * constraint but without the 10% shrink. Hiding clears the overlay, the frame and the
     * constraint.
     */
    override fun setIdFrameVisible(
        idType: IdType,
        isVisible: Boolean,
        cameraFacing: Int
    ) {
        val idFrame = findIdView(idType, cameraFacing)
        if (isVisible) {
            showIdFrame(idType, cameraFacing) { idFrameRect ->
                binding.overlay.setRoundedRect(
                    idFrameRect,
                    resources.getDimension(R.dimen.onboard_sdk_video_selfie_id_vignette_corners_rounding_radius)
                        .toInt()
                )
                binding.overlay.setMode(OverlayWithHoleImageView.Mode.hole)
                binding.overlay.isVisible = true
                idFrame.isVisible = true
                val idFrameConstraint = FacePositionConstraint(
                    idFrame.left,
                    idFrame.top,
                    idFrame.right,
                    idFrame.bottom
                )
                idFrameConstraint.scaleFromCenter(1f / (mPreview?.cameraScale ?: 1f))
                idFrameConstraint.offsetBy(-previewOffsetX, -previewOffsetY)
                idFrameConstraint.scaleFromOrigin(previewToLayoutScale)
                positionConstraint = idFrameConstraint
            }
        } else {
            binding.overlay.isInvisible = true
            idFrame.isInvisible = true
            positionConstraint = null
        }
    }

    /**
     * The required width in view pixels is 500 / previewToLayoutScale, so scale 0.5 needs 1000 px.
     * A narrower frame gets a new width percentage, capped by the preview width and by 1, and the
     * callback waits for relayout. For example, desired 1000, preview 540 / 0.5 = 1080 and screen
     * 1080 give 0.926. A wide enough frame reports its rect at once.
     */
    private fun showIdFrame(idType: IdType, cameraFacing: Int, function: (Rect) -> Unit) {
        val rect = Rect()
        val idFrame = findIdView(idType, cameraFacing)
        idFrame.getGlobalVisibleRect(rect)
        val desiredIdWidth = MIN_ID_FRAME_WIDTH / previewToLayoutScale
        if (rect.width() < desiredIdWidth) {
            val params = idFrame.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentWidth =
                min(min(desiredIdWidth, normalizedPreviewWidth / previewToLayoutScale) / screenWidth, 1f)
            idFrame.layoutParams = params
            idFrame.addOnLayoutChangeListener(IdFrameLayoutListener(idFrame, rect, function))
        } else function.invoke(rect)
    }

    /**
     * Pending hide runnables are cancelled first, so a delayed fade cannot undo this explicit
     * visibility. As in showFeedbackId, the front camera uses feedbackText and other cameras use
     * feedbackHolder.
     */
    override fun setFeedbackIdVisible(isVisible: Boolean, cameraFacing: Int) {
        removeFeedbackCallbacks()
        // For the front camera the feedback goes to feedbackText, matching showFeedbackId.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) setFeedbackTextVisible(isVisible) else setFeedbackIconVisible(isVisible)
    }

    /**
     * Cancels pending hides and hides both feedback areas at once.
     */
    private fun toggleFeedback() {
        removeFeedbackCallbacks()

        setFeedbackTextVisible(false)
        setFeedbackIconVisible(false)
    }

    /**
     * Both runnables are removed from the views they were posted on, and the lock is released so
     * the next feedback is accepted.
     */
    private fun removeFeedbackCallbacks() {
        binding.feedbackText.removeCallbacks(feedbackRunnable)
        binding.feedbackHolder.removeCallbacks(dismissRunnable)
        feedbackCancelable = false
    }

    /**
     * Showing leaves feedbackHint as it is, while hiding always hides it too.
     */
    private fun setFeedbackTextVisible(isVisible: Boolean) {
        binding.feedbackText.isInvisible = !isVisible
        // Hide hint together with the feedback text
        if (!isVisible) binding.feedbackHint.isInvisible = true
    }

    private fun setFeedbackIconVisible(isVisible: Boolean) {
        binding.feedbackHolder.isInvisible = !isVisible
    }

    /**
     * Runs on the main thread. When the lock is clear any feedback shows. While locked, only
     * non-cancelable feedback replaces the current one. A non-cancelable feedback sets the lock,
     * and non-persistent feedback posts its hide runnable after delayMillis.
     */
    override fun showFeedbackId(feedback: ValidationFeedback, cameraFacing: Int) {
        activity?.runOnUiThread {
            if (!feedbackCancelable || !feedback.isCancelable) {
                feedbackCancelable = !feedback.isCancelable
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) showFeedbackIcon(feedback) else showFeedbackText(feedback)
                if (!feedback.isPersistent) {
                    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) binding.feedbackText.postDelayed(
                        feedbackRunnable,
                        feedback.delayMillis
                    ) else binding.feedbackHolder.postDelayed(dismissRunnable, feedback.delayMillis)
                }
            }
        }
    }

    /**
     * Front-camera feedback goes into feedbackText. A pending fade of that text is cancelled and
     * running transitions are ended before the new text fades in. The recognized feedback shows
     * feedbackPanel, and every other feedback shows feedbackHint.
     */
    private fun showFeedbackIcon(feedback: ValidationFeedback) {
        binding.feedbackText.removeCallbacks(feedbackRunnable)

        TransitionManager.endTransitions(binding.rootLayout)
        TextViewUtils.resetTextView(binding.feedbackText)
        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            Fade().addTarget(binding.feedbackText)
        )
        binding.feedbackText.setText(feedback.messageResId)
        binding.feedbackText.setTextColorCompat(feedbackColor(feedback))

        if (feedback == ValidationFeedback.recognized) {
            binding.feedbackPanel.isVisible = true
            binding.feedbackHint.isInvisible = true
        } else {
            binding.feedbackPanel.isInvisible = true
            binding.feedbackHint.isVisible = true
        }

        // Show feedback
        setFeedbackTextVisible(true)
    }

    /**
     * Non-front feedback goes into feedbackLabel, with the feedback's drawable placed above the
     * text. feedbackBackground is shown only for the recognized feedback.
     */
    private fun showFeedbackText(feedback: ValidationFeedback) {
        binding.feedbackHolder.removeCallbacks(dismissRunnable)

        TransitionManager.endTransitions(binding.rootLayout)
        TextViewUtils.resetTextView(binding.feedbackLabel)
        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            Fade().addTarget(binding.feedbackHolder)
        )
        binding.feedbackLabel.text = getString(feedback.messageResId)
        binding.feedbackLabel.setCompoundDrawablesWithIntrinsicBounds(0, feedback.drawableResId, 0, 0)
        binding.feedbackBackground.isVisible = feedback == ValidationFeedback.recognized
        setFeedbackIconVisible(true)
    }

    /**
     * The view comes only from idType.viewId, so cameraFacing does not affect the lookup.
     */
    private fun findIdView(idType: IdType, cameraFacing: Int): View {
        return findViewById(idType.viewId)
    }

    override fun setFeedbackCenterVisible(isVisible: Boolean) {
        binding.feedbackCenter.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setFeedbackBottomVisible(isVisible: Boolean) {
        binding.feedbackBottom.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun showFeedbackBottom(feedbackStringRes: Int) {
        TextViewUtils.applyTheme(binding.feedbackBottom)
        binding.feedbackBottom.setText(feedbackStringRes)
        binding.feedbackBottom.visibility = View.VISIBLE
    }

    /**
     * Posted to the main thread. GONE removes each banner from the layout rather than leaving its
     * space.
     */
    override fun setFeedbackTopVisible(hasLenses: Boolean, hasMask: Boolean) {
        activity?.runOnUiThread {
            TextViewUtils.applyTheme(binding.lensesFeedbackText)
            TextViewUtils.applyTheme(binding.maskFeedbackText)
            binding.lensesFeedback.visibility = if (hasLenses) View.VISIBLE else View.GONE
            binding.maskFeedback.visibility = if (hasMask) View.VISIBLE else View.GONE
        }
    }

    /**
     * ERROR, WARNING and FAILURE share the error placeholder. IDLE and any other state use the
     * plain one. The drawable is chosen and applied inside the posted block.
     */
    override fun setIdFrameColor(idType: IdScan.IdType, uiState: UiState, cameraFacing: Int) {
        var drawableRes = 0

        activity?.runOnUiThread {
            drawableRes = when (uiState) {
                UiState.SUCCESS -> R.drawable.onboard_sdk_video_selfie_id_placeholder_success
                UiState.PROCESSING -> R.drawable.onboard_sdk_video_selfie_id_placeholder_processing
                UiState.ERROR -> R.drawable.onboard_sdk_video_selfie_id_placeholder_error
                UiState.WARNING -> R.drawable.onboard_sdk_video_selfie_id_placeholder_error
                UiState.FAILURE -> R.drawable.onboard_sdk_video_selfie_id_placeholder_error
                UiState.IDLE -> R.drawable.onboard_sdk_video_selfie_id_placeholder
                else -> R.drawable.onboard_sdk_video_selfie_id_placeholder
            }
            findIdView(idType, cameraFacing).setBackgroundResource(drawableRes)
        }
    }

    /**
     * Builds the document label with the highlighted part tinted in the primary colour. For
     * example, a part found at index 9 with length 5 gets a span over 9 to 14. If indexOf returns
     * -1 the label stays plain. Only showing sets the Continue action, so hiding keeps the
     * previous pendingAction.
     */
    override fun setDocumentUiVisible(isVisible: Boolean) {
        binding.backgroundOverlay.mode = OverlayWithHoleImageView.Mode.FULLSCREEN
        binding.backgroundOverlay.visibility = View.INVISIBLE

        val documentLabelHighlightedPart =
            getString(R.string.onboard_sdk_video_selfie_show_document_label_highlighted_part)
        val documentLabel = getString(R.string.onboard_sdk_video_selfie_show_document_label)

        val highlightedTextStartIndex = documentLabel.indexOf(documentLabelHighlightedPart)
        val highlightedTextLength = documentLabelHighlightedPart.length
        val documentLabelSpannableString = SpannableString(documentLabel)

        if (highlightedTextStartIndex != -1) {
            documentLabelSpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(appContext, R.color.onboard_sdk_colorPrimary)
                ),
                highlightedTextStartIndex,
                highlightedTextStartIndex + highlightedTextLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (isVisible) {
            setPendingAction(Runnable { mPresenter.onContinueClicked() })
        }

        TextViewUtils.applyTheme(binding.showDocumentLabel)
        binding.showDocumentLabel.text = documentLabelSpannableString
        binding.showDocumentLabel.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE

        binding.cameraOverlay.setBackgroundColor(
            if (isVisible) ContextCompat.getColor(
                appContext,
                R.color.onboard_sdk_video_selfie_camera_overlay
            ) else Color.TRANSPARENT
        )
        binding.cameraOverlay.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The centre text and the Continue action are set whatever isVisible is; only the instructions
     * view follows the flag.
     */
    override fun setQuestionsInstructionsVisible(isVisible: Boolean) {
        showFeedbackCenter(R.string.onboard_sdk_video_selfie_instructions_questions)
        setPendingAction(Runnable { mPresenter.onContinueClicked() })
        binding.questionsInstructions.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setBackgroundFullscreenOverlayVisible(isVisible: Boolean) {
        binding.backgroundOverlay.mode = OverlayWithHoleImageView.Mode.FULLSCREEN
        binding.backgroundOverlay.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The question appears in the centre feedback, with the overlay, the bottom hint and the voice
     * icon shown together.
     */
    override fun showQuestion(question: String) {
        binding.cameraOverlay.visibility = View.VISIBLE
        binding.bottomInstruction.setText(R.string.onboard_sdk_video_selfie_bottom_feedback_questions)
        binding.bottomInstruction.visibility = View.VISIBLE

        showFeedbackCenter(question)
        binding.voiceIcon.visibility = View.VISIBLE
    }

    override fun showQuestionUiDone() {
        showFeedbackCenter(
            R.string.onboard_sdk_validation_success,
            R.color.onboard_sdk_state_success
        )
    }

    /**
     * The action set while visible hides this UI, shows the processing UI, and only then tells the
     * presenter to continue. Hiding also clears the bottom instruction text.
     */
    override fun setVoiceConsentUiVisible(isVisible: Boolean) {
        binding.voiceIcon.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (isVisible) {
            setPendingAction(Runnable {
                setVoiceConsentUiVisible(false)
                showProcessingUi()
                mPresenter.onVoiceConsentContinueClicked()
            })
        }

        binding.cameraOverlay.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (isVisible) {
            binding.bottomInstruction.setText(R.string.onboard_sdk_video_selfie_bottom_feedback_voice_consent)
        } else {
            binding.bottomInstruction.text = ""
        }

        binding.bottomInstruction.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only true has an effect: it hides the processing UI and shows the success text in the
     * success colour.
     */
    override fun setVoiceConsentUiDone(isDone: Boolean) {
        if (isDone) {
            hideProcessingUi()
            showFeedbackCenter(
                R.string.onboard_sdk_validation_success,
                R.color.onboard_sdk_state_success
            )
        }
    }

    /**
     * Capture-only mode reports SUCCESS, and other modes finish with a null result through
     * finishRecording.
     */
    override fun done() {
        if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
            finishWithResult(VideoSelfieResult(ResultCode.SUCCESS))
        } else {
            finishRecording(this)
        }
    }

    /**
     * Resets the consent UI, then finishes with ERROR carrying AudioNotMatchedException.
     */
    override fun onVoiceConsentTotalFailure() {
        setVoiceConsentUiDone(false)

        val videoSelfieResult = VideoSelfieResult(
            ResultCode.ERROR,
            AudioNotMatchedException()
        )
        finishWithResult(videoSelfieResult)
    }

    override fun showTextToSpeechInstructions() {
        hideProcessingUi()
        setSpeechActive(true)
    }

    /**
     * Ignorable errors are dropped. Any other error finishes the screen after 1000 ms on the main
     * thread, and both the emission and the error branch do the same thing. Keeping the timer in
     * disposables lets onDestroyView and onDestroy cancel it.
     */
    override fun onError(error: Throwable) {
        if (ThrowableExtensions.isIgnorable(error)) {
            return
        }
        disposables.add(
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    checkPermissionsAndFinish(VideoSelfieResult(ResultCode.ERROR, error))
                }, {
                    checkPermissionsAndFinish(VideoSelfieResult(ResultCode.ERROR, error))
                })
        )
    }

    override fun showAllDone() {
        showFeedbackCenter(
            R.string.onboard_sdk_validation_success,
            R.color.onboard_sdk_state_success
        )
    }

    /**
     * The microphone permission is checked before the camera one. A missing microphone grant
     * requests both at once, unless a request was already made, in which case only the base camera
     * check runs.
     */
    override fun checkCameraPermissions() {
        if (permissionsRequested) {
            super.checkCameraPermissions()
        } else if (hasMicrophonePermission()) {
            super.checkCameraPermissions()
        } else {
            requestMicrophonePermission()
        }
    }

    override fun onVideoRecordingPermissionDenied() {
        onError(PermissionsDeniedException())
    }

    /**
     * Forwards the merged audio and video result to the listener. It is reached after
     * finishWithResult starts concatAudioVideo in capture-only mode.
     */
    override fun onCompletedConcatAudioVideo(videoSelfieResult: VideoSelfieResult) {
        listener.onFinishConcatAudioVideo(videoSelfieResult)
    }

    override fun hideCircleCameraOutline() {
        requireActivity().runOnUiThread { binding.circleCameraOutline.visibility = View.INVISIBLE }
    }

    /**
     * Every overload ends in the String-and-colour variant, with inverted text colour as the
     * default.
     */
    override fun showFeedbackCenter(feedbackString: String) {
        showFeedbackCenter(feedbackString, R.color.onboard_sdk_TextColorInverted)
    }

    fun showFeedbackCenter(@StringRes feedbackStringRes: Int) {
        showFeedbackCenter(feedbackStringRes, R.color.onboard_sdk_TextColorInverted)
    }

    fun showFeedbackCenter(@StringRes feedbackStringRes: Int, @ColorRes feedbackColorRes: Int) {
        showFeedbackCenter(
            getString(feedbackStringRes),
            feedbackColorRes,
        )
    }

    /**
     * maxLines and auto-size are reset on each call, so earlier settings on the same view do not
     * carry over to new text.
     */
    fun showFeedbackCenter(feedbackString: String, feedbackColorRes: Int) {
        binding.feedbackCenterText.maxLines = Integer.MAX_VALUE
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.feedbackCenterText,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        binding.feedbackCenterText.text = feedbackString
        binding.feedbackCenterText.setTextColor(ContextCompat.getColor(appContext, feedbackColorRes))
        binding.feedbackCenterText.visibility = View.VISIBLE
    }

    /**
     * Decoded on every call rather than cached.
     */
    override fun getVideoRecordingFileName(): String {
        val decoded = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 23,
            TextUtils.getCapsMode("", 0, 0).toChar(),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 959,
            decoded
        )
        return (decoded[0] as String).intern()
    }

    // Defers the dialog while the instance state is being saved.
    private fun showMicrophonePermissionsDialogOrDefer() {
        // After onSaveInstanceState, the dialog is only flagged through
        // pendingShowPermissionsMandatoryDialog instead of being shown.
        if (mSaveInstanceStateCalled) {
            pendingShowPermissionsMandatoryDialog = true
            return
        }
        showMicrophonePermissionsDialog()
    }

    private fun showMicrophonePermissionsDialog() {
        // The screen-opened event is sent before the dialog is built and handed to the listener to
        // show.
        EventUtils.sendScreenOpened(
            repo,
            ScreenName.VIDEO_SELFIE_VOICE_CONSENT_PERMISSION_DIALOGUE,
            Modules.VIDEO_ONBOARDING
        )
        val dialog = PermissionsMandatoryDialog.newInstance(
            R.drawable.onboard_sdk_microphone_permission_image,
            R.string.onboard_sdk_dialog_microphone_permissions_mandatory_title,
            R.string.onboard_sdk_dialog_microphone_permissions_mandatory_subtitle
        )
        listener.showPermissionsMandatoryDialog(dialog)
    }

    /**
     * A brightness of 1.0f is full. The attributes copy must be assigned back to the window for
     * the change to take effect, and a missing activity or window leaves brightness unchanged.
     */
    private fun setMaxScreenBrightness() {
        val currentActivity = activity ?: return
        val window = currentActivity.window
        if (window != null) {
            val attributes = window.attributes
            attributes.screenBrightness = 1.0f
            window.attributes = attributes
        }
    }

    private fun hasMicrophonePermission(): Boolean {
        return ContextCompat.checkSelfPermission(appContext, microphonePermission) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Microphone and camera are requested together under code 1003, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun requestMicrophonePermission() {
        requestPermissions(arrayOf(microphonePermission, cameraPermission), 1003)
    }

    private fun setPendingAction(command: Runnable?) {
        pendingAction = command
    }

    /**
     * The circle outline is removed from layout while the given view rotates. setFillAfter keeps
     * the final transform when the animation ends.
     */
    private fun showCameraOutline(view: View) {
        binding.circleCameraOutline.visibility = View.GONE

        val animation = AnimationUtils.loadAnimation(appContext, R.anim.onboard_sdk_rotate)
        animation.setFillAfter(true)
        animation.setInterpolator(LinearInterpolator())
        view.startAnimation(animation)
        view.visibility = View.VISIBLE

        binding.processingOverlay.visibility = View.VISIBLE
    }

    private fun hideView(view: View) {
        // The animation is cleared first, so the view does not keep being drawn by a running
        // animation after it is set to GONE.
        view.clearAnimation()
        view.visibility = View.GONE
    }

    /**
     * Finishes through the given fragment with a null result.
     */
    private fun finishRecording(videoRecordingFragment: VideoRecordingFragment) {
        videoRecordingFragment.finishWithResult(null)
    }

    /**
     * The presenter is torn down before the listener is told. In capture-only mode,
     * concatAudioVideo is then started with the same result, and its outcome comes back through
     * onCompletedConcatAudioVideo.
     */
    private fun finishWithResult(
        videoSelfieResult: VideoSelfieResult?
    ) {
        mPresenter.onDestroy()
        listener.onFinishUsingCamera(videoSelfieResult)
        if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
            mPresenter.concatAudioVideo(videoSelfieResult)
        }
    }

    private fun checkPermissionsAndFinish(
        videoSelfieResult: VideoSelfieResult?
    ) {
        // && binds tighter than ||, so this reads as: no camera permission, or no additional
        // permission while no spoof was detected. For example, camera granted, additional denied
        // and spoofDetected true passes the original result through.
        if (!isCameraPermissionGranted() || !isAdditionalPermissionGranted() && !spoofDetected) {
            finishWithResult(
                VideoSelfieResult(
                    ResultCode.ERROR,
                    PermissionsDeniedException()
                )
            )
        } else {
            finishWithResult(videoSelfieResult)
        }
    }

    private fun updateOverlayVisibility(
        visible: Boolean
    ) {
        // VISIBLE or INVISIBLE only, so the localization view keeps its layout space either way.
        requireBinding().localizationLanguageView.root.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Three question and answer pairs taken from string resources, used in capture-only mode when
     * the intent supplies no questions.
     */
    private fun defaultQuestions(): ArrayList<QuestionAnswer> {
        val questions = ArrayList<QuestionAnswer>()
        questions.add(
            QuestionAnswer(
                getString(R.string.onboard_sdk_video_selfie_default_question_1),
                getString(R.string.onboard_sdk_video_selfie_default_answer_1)
            )
        )
        questions.add(
            QuestionAnswer(
                getString(R.string.onboard_sdk_video_selfie_default_question_2),
                getString(R.string.onboard_sdk_video_selfie_default_answer_2)
            )
        )
        questions.add(
            QuestionAnswer(
                getString(R.string.onboard_sdk_video_selfie_default_question_3),
                getString(R.string.onboard_sdk_video_selfie_default_answer_2)
            )
        )
        return questions
    }

    override fun hidePassportOverlay() {
        requireBinding().selfieAutoCaptureTimeoutView.visibility = View.INVISIBLE
    }

    override fun showPassportOverlay() {
        requireBinding().selfieAutoCaptureTimeoutView.visibility = View.VISIBLE
    }

    override fun showNoNetworkMessage(scanState: VideoSelfieScanState) {
        // Repeating the current state returns early, so the snackbar appears once per state until
        // the retry action resets the state to IDLE. Without an activity, a NullPointerException
        // with a decoded message is thrown.
        if (currentVideoSelfieScanState != scanState) {
            currentVideoSelfieScanState = scanState
        } else {
            return
        }
        val activity = activity
        if (activity != null) {
            (activity as BaseActivity).showNoNetworkMessage()
        } else {
            val message = arrayOfNulls<Any>(1)
            decodeString(
                74 - TextUtils.lastIndexOf("", '0', 0),
                (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 30540).toChar(),
                785 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                message
            )
            throw NullPointerException((message[0] as String).intern())
        }
    }

    /**
     * Same as binding: it throws when called outside the view's lifetime.
     */
    private fun requireBinding() = binding

    private fun onCameraReady() = hideCameraReconfigurationUi()

    private fun setRecordingEnabled(isEnabled: Boolean) {
        binding.recordButton.isEnabled = isEnabled
    }

    private fun setSpeechActive(isActive: Boolean) {
        binding.voiceIcon.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
    }

    private fun revealView(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * The view is made visible before the rotation starts.
     */
    private fun animateView(view: View) {
        revealView(view)
        view.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.onboard_sdk_rotate))
    }

    /**
     * Holds the decode tables and static handlers that take the fragment as an argument. The
     * handlers reach private fragment members through that reference.
     */
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        const val encodedBytesKey = 0

        private var encodedCharsKey: Long = 0
        private var encodedChars: CharArray? = null

        /**
         * Runs once when the companion is first loaded, before any decodeString call, including
         * the one in the instance init. It fills encodedData first and encodedChars second.
         */
        init {
            initCompanion()
            initTables()
        }

        private var spoofCounter: Long = 0L
        private var recognitionCounter: Int = 0
        private var idGlareCounter: Int = 0

        // Minimum id frame width, divided by the preview-to-layout scale
        private const val MIN_ID_FRAME_WIDTH = 500f

        @ColorRes
        private fun feedbackColor(feedback: ValidationFeedback) = when (feedback) {
            ValidationFeedback.success -> R.color.onboard_sdk_state_success
            else -> R.color.onboard_sdk_white
        }

        private const val STATE_ID_BLUR = 1

        /**
         * Shows icons and vibrates according to the face or spoof state. A good face vibrates with
         * true and spoof states with false, and any other state resets the icons. Every branch
         * ends by showing stringRes in the bottom feedback, so it must be a valid string resource.
         */
        private fun applyUiState(state: UiState?, fragment: VideoRecordingFragment, stringRes: Int) {
            with(fragment) {
                when (state) {
                    UiState.STATE_FACE_NOT_FOUND -> {
                        binding.themeIcon.visibility = View.VISIBLE
                        revealView(binding.idBlurImage)
                    }
                    UiState.STATE_FACE_GOOD -> {
                        animateView(binding.idBlurImage)
                        HapticHelper.DEFAULT.vibrate(vibrator, true)
                    }
                    UiState.STATE_SPOOF_FOUND, UiState.STATE_SPOOF_SUSPECTED -> {
                        HapticHelper.DEFAULT.vibrate(vibrator, false)
                        binding.idAutoCaptureIcon.visibility = View.VISIBLE
                        binding.recognitionIcon.visibility = View.INVISIBLE
                        revealView(binding.idBlurImage)
                    }
                    UiState.STATE_SPOOF_GOOD -> {
                        HapticHelper.DEFAULT.vibrate(vibrator, false)
                        binding.selfieAutoCaptureIcon.visibility = View.VISIBLE
                        binding.recognitionIcon.visibility = View.INVISIBLE
                        revealView(binding.idBlurImage)
                    }
                    else -> {
                        binding.spoofFrame.visibility = View.VISIBLE
                        binding.recognitionIcon.visibility = View.INVISIBLE
                        binding.themeIcon.visibility = View.INVISIBLE
                        binding.idAutoCaptureIcon.visibility = View.INVISIBLE
                        binding.selfieAutoCaptureIcon.visibility = View.INVISIBLE
                        binding.exitConfirmIcon.visibility = View.INVISIBLE
                        binding.localizationIcon.visibility = View.GONE
                        binding.glareFrame.visibility = View.GONE
                        revealView(binding.idBlurImage)
                    }
                }
                showFeedbackBottom(stringRes)
            }
        }

        /**
         * Runs the runnable through the preview's scale animation, and skips both when there is no
         * preview.
         */
        private fun animatePreview(fragment: VideoRecordingFragment, runnable: Runnable?) {
            fragment.mPreview?.animateCameraPreviewScale(runnable)
        }

        /**
         * Resets the overlay and fades its fill to transparent; finishHide runs when that fill
         * change completes.
         */
        private fun hideCameraFrame(fragment: VideoRecordingFragment, runnable: Runnable?) {
            fragment.binding.overlay.reset()
            fragment.binding.overlay.setFillColor(
                ContextCompat.getColor(fragment.appContext, android.R.color.transparent)
            ) {
                finishHide(fragment, runnable)
            }
        }

        /**
         * Last step of the hide chain: the overlay is hidden and cleared before the caller's
         * runnable runs.
         */
        private fun finishHide(fragment: VideoRecordingFragment, runnable: Runnable?) {
            fragment.binding.overlay.visibility = View.INVISIBLE
            fragment.binding.overlay.clear()
            runnable?.run()
        }

        private fun onBackClicked(fragment: VideoRecordingFragment, view: View?) {
            fragment.onBackPressed()
        }

        private fun onSelfieTimeout(fragment: VideoRecordingFragment) = fragment.showPassportOverlay()

        private fun onIdBlurTimeout(fragment: VideoRecordingFragment) {
            fragment.binding.idBlurFrame.visibility = View.VISIBLE
        }

        /**
         * Runs the stored action, and does nothing when none is set.
         */
        private fun onPrimaryClicked(fragment: VideoRecordingFragment, view: View?) {
            if (fragment.pendingAction != null) fragment.pendingAction!!.run()
        }

        private fun onSecondaryClicked(fragment: VideoRecordingFragment, view: View?) {
            if (fragment.pendingAction != null) fragment.pendingAction!!.run()
        }

        /**
         * The record button is disabled before the presenter retries speech-to-text.
         */
        private fun onTryAgainClicked(fragment: VideoRecordingFragment, view: View?) {
            fragment.setRecordingEnabled(false)
            fragment.mPresenter.onSpeechToTextTryAgainClicked()
        }

        @JvmField
        var encodedData: ByteArray? = null

        @JvmField
        var unusedCount = 0

        /**
         * Passed as the third argument of the per-character method in decodeString.
         */
        private var decodeSeed = 0L

        /**
         * Decodes [encodedLength] characters of [encodedChars] starting at [offset]
         * through reflectively resolved helpers and stores the result in output[0].
         */
        private fun decodeString(
            encodedLength: Int,
            seed: Char,
            offset: Int,
            output: Array<Any?>
        ) {
            // The loop counter is held in an IndexHolder, and only the reflective third call
            // touches it. The loop therefore ends only if that call advances locals.index.
            val locals = IndexHolder()
            // Each decoded character is kept as a long until the second loop narrows it.
            val charsInt = LongArray(encodedLength)
            locals.index = 0
            while (locals.index < encodedLength) {
                val position = locals.index
                // Reads encodedLength entries starting at offset, so offset + encodedLength must
                // not exceed the table size.
                val encodedChar = encodedChars!![offset + locals.index]
                val mixed: Long
                try {
                    // Each helper is looked up under a fixed integer key. The class load and
                    // getMethod run only on the first miss, and later calls reuse the cached
                    // Method.
                    var method = MethodResolver.methodCache.get(809665822)
                    if (method == null) {
                        val clazz = MethodResolver.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            TextUtils.indexOf("", "") + 27,
                            Color.blue(0) + 507
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, -1, name)
                        method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        MethodResolver.methodCache.put(809665822, method)
                    }
                    // A null receiver means the resolved method is static. Its long result is the
                    // first stage for this character.
                    mixed = (method as Method).invoke(null, encodedChar.code) as Long
                } catch (throwable: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown to give callers the
                    // original error.
                    throw throwable.cause ?: throwable
                }
                val decoded: Long
                try {
                    var method = MethodResolver.methodCache.get(-477442310)
                    if (method == null) {
                        val clazz = MethodResolver.loadClass(
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                            25 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            android.os.Process.getElapsedCpuTime().compareTo(0L) + 430
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, -1, name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        MethodResolver.methodCache.put(-477442310, method)
                    }
                    // Second stage: it combines the first-stage value with the position,
                    // decodeSeed and the caller's seed character.
                    decoded = (method as Method).invoke(
                        null,
                        mixed,
                        locals.index.toLong(),
                        decodeSeed,
                        seed.code
                    ) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                charsInt[position] = decoded
                try {
                    // This key is shared with the second loop, so whichever loop resolves it first
                    // caches the Method for both.
                    var method = MethodResolver.methodCache.get(1575965699)
                    if (method == null) {
                        method = (MethodResolver.loadClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            90 - AndroidCharacter.getMirror('0').code,
                            1550 - View.MeasureSpec.getSize(0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(1575965699, method)
                    }
                    (method as Method).invoke(null, locals, locals)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            // Second pass: each long is narrowed to a character.
            val chars = CharArray(encodedLength)
            locals.index = 0
            while (locals.index < encodedLength) {
                // toInt().toChar() keeps the low 16 bits; for example, 0x10041 becomes 0x0041.
                chars[locals.index] = charsInt[locals.index].toInt().toChar()
                try {
                    var method = MethodResolver.methodCache.get(1575965699)
                    if (method == null) {
                        method = (MethodResolver.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 41,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1550
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(1575965699, method)
                    }
                    (method as Method).invoke(null, locals, locals)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            // The decoded characters become a new String in the caller's slot 0.
            output[0] = String(chars)
        }

        /** Builds a reflective member name from [encodedData] and stores it in output[0]. */
        private fun decodeName(
            lengthSeed: Short,
            valueSeed: Int,
            offsetSeed: Byte,
            output: Array<Any?>
        ) {
            // Builds lengthSeed * 3 + 1 bytes. The first byte is valueSeed * 3 + 113, and each
            // later byte adds the next encodedData entry to the running value. With lengthSeed 0
            // the length is 1, so only the starting value is stored and encodedData is never read.
            var byteIndex = offsetSeed + 4
            val length = lengthSeed * 3 + 1
            var value = valueSeed * 3 + 113
            val data = encodedData
            val result = ByteArray(length)
            if (data == null) {
                value = length + byteIndex
            }
            var position = 0
            while (true) {
                byteIndex++
                val next = position + 1
                // toByte() keeps the low 8 bits of the running sum, so it wraps past 127.
                result[position] = value.toByte()
                if (next == length) {
                    // and 0xff reads each byte as unsigned, so byte -1 becomes character 255
                    // rather than a negative code.
                    output[0] = String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                value += data!![byteIndex]
                position = next
            }
        }

        /**
         * Called first from the companion's init, so encodedData is set before encodedChars.
         */
        private fun initCompanion() = initEncodedData()

        private fun initTables() {
            encodedChars = charArrayOf()
        }

        /**
         * Public, so a later call replaces encodedData for all following decodeName calls.
         */
        fun initEncodedData() {
            encodedData = byteArrayOf()
            unusedCount = 72
        }
    }
}
