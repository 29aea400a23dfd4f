package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.content.Context
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.binding.FragmentVideoRecordingBinding
import com.telrofen.welcome_sdk.commons.ui.OverlayWithHoleImageView
import com.telrofen.welcome_sdk.commons.utils.HapticHelper
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint
import com.telrofen.welcome_sdk.ui.camera.video_selfie.UiState
import javax.inject.Inject

// Sets the visibility, colours and state of the selfie UI and runs the camera preview and overlay animations.
class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    @Inject
    lateinit var presenter: VideoRecordingPresenter

    private lateinit var appContext: Context
    private lateinit var binding: FragmentVideoRecordingBinding
    private var idAutoCaptureEnabled = false

    private lateinit var vibrator: Vibrator

    private var facePositionConstraint: FacePositionConstraint? = null

    private var faceScale = 1f
    private var pendingCallback: Runnable? = null

    override fun setSelfieUiVisible(isVisible: Boolean, onComplete: Runnable?) {
        // This holds a resolved colour int. The default text colour is used while visible and the
        // inverted one while hidden.
        val colorRes = ContextCompat.getColor(
            appContext,
            if (isVisible) R.color.onboard_sdk_TextColorDefault else R.color.onboard_sdk_TextColorInverted
        )
        with(binding) {
            idBlurLabel.setTextColor(colorRes)
            spoofLabel.setTextColor(colorRes)
            with(exitConfirmTitle) {
                setTextColor(colorRes)
                setDrawableTint(colorRes)
            }
            with(exitConfirmMessage) {
                setTextColor(colorRes)
                setDrawableTint(colorRes)
            }
        }

        if (!isVisible) {
            // On hide, the preview scale animation is prepared with a start scale of 1.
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

            // Hiding runs in order: the preview scale, then the overlay reset and fade to
            // transparent, then the overlay is hidden and cleared. onComplete runs last.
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
            // The preview scale animation starts only after the overlay fill colour change
            // completes, and onComplete runs after that.
            binding.overlay.setFillColor(ContextCompat.getColor(appContext, R.color.onboard_sdk_white)) {
                animatePreview(this, onComplete)
            }
        }

        // The face constraint exists only while the selfie UI is visible and is cleared to null
        // when it is hidden.
        if (isVisible) {
            facePositionConstraint = FacePositionConstraint(
                binding.cameraFrame.left,
                binding.cameraFrame.top,
                binding.cameraFrame.right,
                binding.cameraFrame.bottom
            )
                .apply {
                    // The box is mapped in steps: divide by the preview scale to undo it (1 when
                    // there is no preview), shift by the preview offset, scale from the origin by
                    // faceScale, then shrink it about its centre. For example, a cameraScale of
                    // 1.25 scales by 0.8.
                    scaleFromCenter(1f / (mPreview?.cameraScale ?: 1f))
                    offsetBy(-previewOffsetX, -previewOffsetY)
                    scaleFromOrigin(faceScale)
                    // This trims 10% about the centre, so a 200 px wide box becomes 180 px with
                    // the same centre.
                    scaleFromCenter(0.9f)
                }
        } else {
            facePositionConstraint = null
        }
    }

    override fun setSelfieUiState(uiState: UiState?, stringRes: Int) {
        // When the fragment is not attached, the state update is dropped. Otherwise it is posted
        // to the UI thread, because callers may be on other threads.
        val activity = activity ?: return
        activity.runOnUiThread { applyUiState(uiState, this, stringRes) }
    }

    companion object Helpers {
        private const val STATE_ID_BLUR = 1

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
                // Feedback text is shown for every state, including null.
                showFeedbackBottom(stringRes)
            }
        }

        private fun animatePreview(fragment: VideoRecordingFragment, runnable: Runnable?) {
            fragment.mPreview?.animateCameraPreviewScale(runnable)
        }

        private fun hideCameraFrame(fragment: VideoRecordingFragment, runnable: Runnable?) {
            fragment.binding.overlay.reset()
            fragment.binding.overlay.setFillColor(
                ContextCompat.getColor(fragment.appContext, android.R.color.transparent)
            ) {
                finishHide(fragment, runnable)
            }
        }

        private fun finishHide(fragment: VideoRecordingFragment, runnable: Runnable?) {
            fragment.binding.overlay.visibility = View.INVISIBLE
            fragment.binding.overlay.clear()
            // The callback may be null, and it runs only after the overlay is hidden and cleared.
            runnable?.run()
        }
    }

    private fun idTypeView(idType: IdScan.IdType, cameraMode: Int): View =
        when (idType) {
            IdScan.IdType.ID -> {
                // Only camera mode 1 selects the exit frame. Passports ignore cameraMode.
                when (cameraMode) {
                    STATE_ID_BLUR -> binding.showExitFrame
                    else -> binding.idAutoCaptureFrame
                }
            }
            IdScan.IdType.PASSPORT -> binding.closeButton
        }


}
