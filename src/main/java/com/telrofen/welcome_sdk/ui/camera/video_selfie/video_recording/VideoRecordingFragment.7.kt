package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.binding.VideoRecordingBinding
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.PermissionsDeniedException
import com.telrofen.welcome_sdk.commons.extensions.ThrowableExtensions
import com.telrofen.welcome_sdk.commons.utils.EventUtils
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.permissions_dialog.PermissionsMandatoryDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    companion object {
        /**
         * Companion counters are shared by every instance and keep their values for the life of
         * the process, not per fragment.
         */
        private var spoofCounter: Long = 0L
        private var recognitionCounter: Int = 0
        private var idGlareCounter: Int = 0

    }
    private lateinit var binding: VideoRecordingBinding

    @Inject
    lateinit var presenter: VideoRecordingPresenter


    private val disposables = CompositeDisposable()

    private lateinit var appContext: Context
    private lateinit var microphonePermission: String
    private var permissionsRequested = false

    private lateinit var permissionRunnable: Runnable
    private var pendingAction: Runnable? = null

    override fun showTextToSpeechInstructions() {
        hideProcessingUi()
        setSpeechActive(true)
    }

    override fun onError(error: Throwable) {
        if (ThrowableExtensions.isIgnorable(error)) {
            return
        }
        // Delivery waits 1000 ms on the main thread. The error handler delivers the same ERROR
        // result, so the result still arrives if the timer fails. Errors judged ignorable never
        // produce a result.
        disposables.add(
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    deliverResult(VideoSelfieResult(ResultCode.ERROR, error))
                }, {
                    deliverResult(VideoSelfieResult(ResultCode.ERROR, error))
                })
        )
    }

    override fun showAllDone() {
        showFeedbackCenter(
            R.string.onboard_sdk_validation_success,
            R.color.onboard_sdk_state_success
        )
    }

    override fun checkCameraPermissions() {
        // Once permissions have been requested, go straight to the camera check so the microphone
        // prompt is never repeated.
        if (permissionsRequested) {
            super.checkCameraPermissions()
        } else if (hasMicrophonePermission()) {
            super.checkCameraPermissions()
        } else {
            // Without microphone permission, the camera check is skipped and the combined request
            // below is made instead.
            requestMicrophonePermission()
        }
    }

    override fun onVideoRecordingPermissionDenied() {
        onError(PermissionsDeniedException())
    }

    override fun onCompletedConcatAudioVideo(videoSelfieResult: VideoSelfieResult) {
        getListener().onFinishConcatAudioVideo(videoSelfieResult)
    }

    override fun hideCircleCameraOutline() {
        // Posted to the UI thread so callers on any thread can hide the outline.
        requireActivity().runOnUiThread { binding.circleCameraOutline.visibility = View.INVISIBLE }
    }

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

    fun showFeedbackCenter(feedbackString: String, feedbackColorRes: Int) {
        // Unlimited lines and no autosizing, so long feedback wraps at a fixed text size instead
        // of being cut off or shrunk.
        binding.feedbackCenterText.maxLines = Integer.MAX_VALUE
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.feedbackCenterText,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        binding.feedbackCenterText.text = feedbackString
        binding.feedbackCenterText.setTextColor(ContextCompat.getColor(appContext, feedbackColorRes))
        binding.feedbackCenterText.visibility = View.VISIBLE
    }

    override fun getVideoRecordingFileName(): String {
        // decodeString writes its result into slot 0. The cast below throws if that slot holds
        // anything but a String.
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
        if (mSaveInstanceStateCalled) {
            pendingShowPermissionsMandatoryDialog = true
            return
        }
        showMicrophonePermissionsDialog()
    }

    private fun showMicrophonePermissionsDialog() {
        // The screen-opened event is sent before the dialog is handed to the listener.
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
        getListener().showPermissionsMandatoryDialog(dialog)
    }

    private fun setMaxScreenBrightness() {
        // Does nothing when detached. Window attributes are a copy and take effect only when
        // assigned back; 1.0f is full brightness.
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

    private fun requestMicrophonePermission() {
        // Microphone and camera are asked for in one prompt under request code 1003. The result
        // handling must use that same code.
        requestPermissions(arrayOf(microphonePermission, cameraPermission), 1003)
    }

    private fun setPendingAction(command: Runnable?) {
        pendingAction = command
    }

    private fun showCameraOutline(view: View) {
        // The static outline is hidden while the given view spins. fillAfter keeps its final
        // rotation and the linear interpolator keeps the speed constant.
        binding.circleCameraOutline.visibility = View.GONE

        val animation = AnimationUtils.loadAnimation(appContext, R.anim.onboard_sdk_rotate)
        animation.setFillAfter(true)
        animation.setInterpolator(LinearInterpolator())
        view.startAnimation(animation)
        view.visibility = View.VISIBLE

        binding.processingOverlay.visibility = View.VISIBLE
    }
}
