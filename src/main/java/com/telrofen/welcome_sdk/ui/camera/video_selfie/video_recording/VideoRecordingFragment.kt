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

class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    @Inject
    lateinit var mPresenter: VideoRecordingPresenter

    override val defaultCameraId: Int
        get() {
            val suffixArgs = arrayOfNulls<Any>(1)
            decodeString(
                Gravity.getAbsoluteGravity(0, 0) + 8,
                (ExpandableListView.getPackedPositionGroup(0L) + 39994).toChar(),
                31 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                suffixArgs
            )
            val suffix = (suffixArgs[0] as String).intern()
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

    private var positionConstraint: FacePositionConstraint? = null

    /**
     * 1f leaves preview coordinates unscaled until a real ratio is set.
     */
    private var previewToLayoutScale = 1f

    private val disposables = CompositeDisposable()

    private var spoofDetected = false
    private var idAutoCaptureTimeout = false
    private var pendingAction: Runnable? = null

    private lateinit var appContext: Context
    private var vibrator: Vibrator? = null

    // Decoded once per instance from the obfuscated string table
    private val label: String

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

    private val selfieRunnable: Runnable = Runnable { onSelfieTimeout(this) }
    private val idBlurRunnable: Runnable = Runnable { onIdBlurTimeout(this) }

    /**
     * Every fragment instance starts from INITIAL.
     */
    private var scanState: VideoSelfieScanState = VideoSelfieScanState.INITIAL

    private var _binding: VideoRecordingBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the non-null assertion.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to finish before super.onCreate, because mPresenter is lateinit and is
        // handed to it; reading it earlier throws UninitializedPropertyAccessException.
        DaggerVideoRecordingComponent.builder()
            .incodeWelcomeRepositoryComponent(IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent())
            .videoRecordingPresenterModule(VideoRecordingPresenterModule(this))
            .build()
            .inject(this)
        // requireContext throws if the fragment is not attached, which cannot happen here since
        // onCreate runs after attach.
        appContext = requireContext()

        super.onCreate(savedInstanceState, mPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VideoRecordingBinding.inflate(inflater, container)
        return binding.rootLayout
    }

    override fun onDestroyView() {
        // Dropped before super so nothing keeps the destroyed view hierarchy alive.
        _binding = null
        // clear() rather than dispose() keeps the container usable, so subscriptions added after
        // the view is recreated are not disposed at once.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        const val encodedBytesKey = 0

        private var encodedCharsKey: Long = 0
        private var encodedChars: CharArray? = null

        init {
            initCompanion()
            initTables()
        }
    }
}
