package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.graphics.Rect
import android.os.Vibrator
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.binding.OnboardSdkVideoSelfieRecordingBinding
import com.telrofen.welcome_sdk.commons.extensions.setTextColorCompat
import com.telrofen.welcome_sdk.commons.ui.OverlayWithHoleImageView
import com.telrofen.welcome_sdk.commons.utils.TextViewUtils
import com.telrofen.welcome_sdk.modules.IdScan.IdType
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.id_validation.ValidationFeedback
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint
import javax.inject.Inject
import kotlin.math.min

internal class VideoRecordingFragment : CameraFragment(),
    VideoRecordingContract.View {
    /**
     * One-shot listener: it removes itself on the first layout pass, then reports the view's
     * resized on-screen rect.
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

    companion object {
        // Minimum id frame width, divided by the preview-to-layout scale
        private const val MIN_ID_FRAME_WIDTH = 500f

        @ColorRes
        private fun feedbackColor(feedback: ValidationFeedback) = when (feedback) {
            ValidationFeedback.success -> R.color.onboard_sdk_state_success
            else -> R.color.onboard_sdk_white
        }
    }

    @Inject
    lateinit var presenter: VideoRecordingPresenter
    private lateinit var binding: OnboardSdkVideoSelfieRecordingBinding
    /**
     * Hides the holder and lets cancelable feedback through again.
     */
    private val dismissRunnable = Runnable {
        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            Fade().addTarget(binding.feedbackHolder)
        )
        setFeedbackIconVisible(false)
        feedbackCancelable = false
    }
    private val feedbackRunnable = Runnable {
        TransitionManager.beginDelayedTransition(
            binding.rootLayout,
            Fade().addTarget(binding.feedbackText)
        )
        setFeedbackTextVisible(false)
        feedbackCancelable = false
    }
    private var cancelRunnable: Runnable? = null
    private var feedbackCancelable = false
    private var vibrator: Vibrator? = null
    private var mPositionConstraint: FacePositionConstraint? = null
    private var mPreviewToLayoutScale = 1.0f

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
                // Maps the frame from layout to preview coordinates: undo the camera scale around
                // the centre (no scaling without a preview), remove the preview offset, then apply
                // the preview-to-layout scale. The steps are not interchangeable, because the
                // origin scaling also scales the offset.
                idFrameConstraint.scaleFromCenter(1f / (mPreview?.cameraScale ?: 1f))
                idFrameConstraint.offsetBy(-previewOffsetX, -previewOffsetY)
                idFrameConstraint.scaleFromOrigin(mPreviewToLayoutScale)
                mPositionConstraint = idFrameConstraint
            }
        } else {
            binding.overlay.isInvisible = true
            idFrame.isInvisible = true
            // With no frame shown there is no position constraint.
            mPositionConstraint = null
        }
    }

    private fun showIdFrame(idType: IdType, cameraFacing: Int, function: (Rect) -> Unit) {
        val rect = Rect()
        val idFrame = findIdView(idType, cameraFacing)
        idFrame.getGlobalVisibleRect(rect)
        val desiredIdWidth = MIN_ID_FRAME_WIDTH / mPreviewToLayoutScale
        // A frame narrower than the minimum is widened and reported only after relayout. The width
        // percent is capped by the preview width and by 1 (full screen). With a scale of 0.5 the
        // desired width is 1000 px, so on a 1080 px screen the percent is 1000 / 1080 ≈ 0.93 if
        // the preview limit is larger.
        if (rect.width() < desiredIdWidth) {
            val params = idFrame.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentWidth =
                min(min(desiredIdWidth, normalizedPreviewWidth / mPreviewToLayoutScale) / screenWidth, 1f)
            idFrame.layoutParams = params
            idFrame.addOnLayoutChangeListener(IdFrameLayoutListener(idFrame, rect, function))
        } else function.invoke(rect)
    }

    override fun setFeedbackIdVisible(isVisible: Boolean, cameraFacing: Int) {
        removeFeedbackCallbacks()
        // For facing 1 the feedback goes to feedbackText, matching showFeedbackId.
        if (cameraFacing == 1) setFeedbackTextVisible(isVisible) else setFeedbackIconVisible(isVisible)
    }

    private fun toggleFeedback() {
        removeFeedbackCallbacks()

        setFeedbackTextVisible(false)
        setFeedbackIconVisible(false)
    }

    private fun removeFeedbackCallbacks() {
        binding.feedbackText.removeCallbacks(feedbackRunnable)
        binding.feedbackHolder.removeCallbacks(dismissRunnable)
        feedbackCancelable = false
    }

    private fun setFeedbackTextVisible(isVisible: Boolean) {
        binding.feedbackText.isInvisible = !isVisible
        // Hide hint together with the feedback text
        if (!isVisible) binding.feedbackHint.isInvisible = true
    }

    private fun setFeedbackIconVisible(isVisible: Boolean) {
        binding.feedbackHolder.isInvisible = !isVisible
    }

    override fun showFeedbackId(feedback: ValidationFeedback, cameraFacing: Int) {
        // View changes must run on the UI thread; with no activity attached the feedback is
        // dropped.
        activity?.runOnUiThread {
            // Non-cancelable feedback always shows. It then blocks cancelable feedback until a
            // hide runnable or removeFeedbackCallbacks clears the flag.
            if (!feedbackCancelable || !feedback.isCancelable) {
                feedbackCancelable = !feedback.isCancelable
                if (cameraFacing == 1) showFeedbackIcon(feedback) else showFeedbackText(feedback)
                // Persistent feedback stays until replaced or hidden; other feedback hides itself
                // after delayMillis.
                if (!feedback.isPersistent) {
                    if (cameraFacing == 1) binding.feedbackText.postDelayed(
                        feedbackRunnable,
                        feedback.delayMillis
                    ) else binding.feedbackHolder.postDelayed(dismissRunnable, feedback.delayMillis)
                }
            }
        }
    }

    private fun showFeedbackIcon(feedback: ValidationFeedback) {
        // Drop the pending hide so an earlier timer cannot hide the new message early.
        binding.feedbackText.removeCallbacks(feedbackRunnable)

        // Finish running fades so the new one starts from a settled state.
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
        // The background is shown only for recognized feedback.
        binding.feedbackBackground.isVisible = feedback == ValidationFeedback.recognized
        setFeedbackIconVisible(true)
    }

    private fun findIdView(idType: IdType, cameraFacing: Int): View {
        return findViewById(idType.viewId)
    }
}
