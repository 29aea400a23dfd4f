package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.AudioNotMatchedException
import com.telrofen.welcome_sdk.commons.ui.OverlayWithHoleImageView
import com.telrofen.welcome_sdk.commons.utils.TextViewUtils
import com.telrofen.welcome_sdk.databinding.VideoRecordingBinding
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.video_selfie.UiState
import javax.inject.Inject

class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    private var _binding: VideoRecordingBinding? = null
    private var pendingRunnable: Runnable? = null
    private lateinit var appContext: Context
    private var isRecording = false

    @Inject
    lateinit var mPresenter: VideoRecordingPresenter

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

    override fun setFeedbackTopVisible(hasLenses: Boolean, hasMask: Boolean) {
        // May be called off the main thread, so view changes are posted to the UI thread. Nothing
        // happens while the fragment has no activity.
        activity?.runOnUiThread {
            TextViewUtils.applyTheme(binding.lensesFeedbackText)
            TextViewUtils.applyTheme(binding.maskFeedbackText)
            // GONE frees the layout space, unlike the INVISIBLE used for the other feedback views.
            binding.lensesFeedback.visibility = if (hasLenses) View.VISIBLE else View.GONE
            binding.maskFeedback.visibility = if (hasMask) View.VISIBLE else View.GONE
        }
    }

    override fun setIdFrameColor(idType: IdScan.IdType, uiState: UiState, cameraFacing: Int) {
        var drawableRes = 0

        // Runs on the UI thread and is skipped if the fragment is detached. The when must cover
        // every UiState, so a new state needs a branch here. WARNING, ERROR and FAILURE all share
        // the error placeholder.
        activity?.runOnUiThread {
            drawableRes = when (uiState) {
                UiState.SUCCESS -> R.drawable.onboard_sdk_video_selfie_id_placeholder_success
                UiState.PROCESSING -> R.drawable.onboard_sdk_video_selfie_id_placeholder_processing
                UiState.ERROR -> R.drawable.onboard_sdk_video_selfie_id_placeholder_error
                UiState.WARNING -> R.drawable.onboard_sdk_video_selfie_id_placeholder_error
                UiState.FAILURE -> R.drawable.onboard_sdk_video_selfie_id_placeholder_error
                UiState.IDLE -> R.drawable.onboard_sdk_video_selfie_id_placeholder
            }
            findIdView(idType, cameraFacing).setBackgroundResource(drawableRes)
        }
    }

    override fun setDocumentUiVisible(isVisible: Boolean) {
        binding.backgroundOverlay.mode = OverlayWithHoleImageView.Mode.FULLSCREEN
        binding.backgroundOverlay.visibility = View.INVISIBLE

        val documentLabelHighlightedPart =
            getString(R.string.onboard_sdk_video_selfie_show_document_label_highlighted_part)
        val documentLabel = getString(R.string.onboard_sdk_video_selfie_show_document_label)

        // Returns -1 when the highlighted part is not in the label (for example, a translation
        // that words it differently). The label is then shown with no colouring.
        val highlightedTextStartIndex = documentLabel.indexOf(documentLabelHighlightedPart)
        val highlightedTextLength = documentLabelHighlightedPart.length
        val documentLabelSpannableString = SpannableString(documentLabel)

        if (highlightedTextStartIndex != -1) {
            // For label "Show your ID" and part "ID", the start is 10 and the length is 2, so
            // characters 10 to 12 are coloured.
            documentLabelSpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(appContext, R.color.onboard_sdk_colorPrimary)
                ),
                highlightedTextStartIndex,
                highlightedTextStartIndex + highlightedTextLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The continue action is only set when showing. Hiding leaves any earlier action in place.
        if (isVisible) {
            setContinueAction(Runnable { mPresenter.onContinueClicked() })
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

    override fun setQuestionsInstructionsVisible(isVisible: Boolean) {
        showFeedbackCenter(R.string.onboard_sdk_video_selfie_instructions_questions)
        setContinueAction(Runnable { mPresenter.onContinueClicked() })
        binding.questionsInstructions.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setBackgroundFullscreenOverlayVisible(isVisible: Boolean) {
        binding.backgroundOverlay.mode = OverlayWithHoleImageView.Mode.FULLSCREEN
        binding.backgroundOverlay.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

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

    override fun setVoiceConsentUiVisible(isVisible: Boolean) {
        binding.voiceIcon.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (isVisible) {
            // The order matters: the consent UI is hidden and processing is shown before the
            // presenter is told, so the UI is already updated when it reacts.
            setContinueAction(Runnable {
                setVoiceConsentUiVisible(false)
                showProcessingUi()
                mPresenter.onVoiceConsentContinueClicked()
            })
        }

        binding.cameraOverlay.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (isVisible) {
            binding.bottomInstruction.setText(R.string.onboard_sdk_video_selfie_bottom_feedback_voice_consent)
        } else {
            // Cleared so the consent prompt does not linger behind a later instruction.
            binding.bottomInstruction.text = ""
        }

        binding.bottomInstruction.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setVoiceConsentUiDone(isDone: Boolean) {
        // A false value changes nothing here, so the processing UI stays up on the failure path.
        if (isDone) {
            hideProcessingUi()
            showFeedbackCenter(
                R.string.onboard_sdk_validation_success,
                R.color.onboard_sdk_state_success
            )
        }
    }

    override fun done() {
        // Capture-only mode finishes right away with SUCCESS and skips completeRecording.
        if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
            finishWithResult(VideoSelfieResult(ResultCode.SUCCESS))
        } else {
            completeRecording(this)
        }
    }

    override fun onVoiceConsentTotalFailure() {
        // Has no effect because isDone is false. The error result below carries
        // AudioNotMatchedException so callers can tell this failure apart.
        setVoiceConsentUiDone(false)

        val videoSelfieResult = VideoSelfieResult(
            ResultCode.ERROR,
            AudioNotMatchedException()
        )
        finishWithError(videoSelfieResult)
    }

}
