/*
 * Lists what the video recording presenter may ask of its screen. The screen shows or hides each
 * overlay, feedback, frame and question, reports errors and completion, and takes the joined
 * recording. It also supplies the face position constraint and the recording file name.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.BaseView
import com.telrofen.welcome_sdk.ui.camera.id_validation.ValidationFeedback
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint
import com.telrofen.welcome_sdk.ui.camera.video_selfie.UiState
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState

interface VideoRecordingContract {

    interface View : BaseView {
        fun showCameraReconfigurationUi(isCameraFacingChanged: Boolean)
        fun hideCameraReconfigurationUi()
        fun updateRecordingTimer(newTime: String?)
        /**
         * This may return null, and the scan steps' constraint check lets any box pass when there
         * is no constraint.
         */
        fun getPositionConstraint(): FacePositionConstraint?
        fun showProcessingUi()
        fun hideProcessingUi()
        fun setSelfieUiVisible(isVisible: Boolean, onComplete: Runnable?)
        fun setSelfieUiState(uiState: UiState?, stringRes: Int)
        fun setIdFrameVisible(idType: IdScan.IdType, isVisible: Boolean, cameraFacing: Int)
        fun setFeedbackIdVisible(isVisible: Boolean, cameraFacing: Int)
        fun showFeedbackId(feedback: ValidationFeedback, cameraFacing: Int)
        fun setFeedbackCenterVisible(isVisible: Boolean)
        fun setFeedbackBottomVisible(isVisible: Boolean)
        fun showFeedbackBottom(feedbackStringRes: Int)
        fun setFeedbackTopVisible(hasLenses: Boolean, hasMask: Boolean)
        fun setIdFrameColor(idType: IdScan.IdType, uiState: UiState, cameraFacing: Int)
        fun setDocumentUiVisible(isVisible: Boolean)
        fun setQuestionsInstructionsVisible(isVisible: Boolean)
        fun setBackgroundFullscreenOverlayVisible(isVisible: Boolean)
        fun showQuestion(question: String)
        fun showQuestionUiDone()
        fun setVoiceConsentUiVisible(isVisible: Boolean)
        fun setVoiceConsentUiDone(isDone: Boolean)
        /**
         * Called right after showAllDone, once no step is left and the camera has been released.
         */
        fun done()
        /**
         * Called when the back-end reports that the spoken consent did not match.
         */
        fun onVoiceConsentTotalFailure()
        fun showTextToSpeechInstructions()
        /**
         * Receives frame processing failures, and download or speech to text failures other than
         * lost connectivity.
         */
        fun onError(error: Throwable)
        fun showAllDone()
        fun onVideoRecordingPermissionDenied()
        fun onCompletedConcatAudioVideo(videoSelfieResult: VideoSelfieResult)
        fun hideCircleCameraOutline()
        fun showFeedbackCenter(feedbackString: String)
        fun getVideoRecordingFileName(): String
        fun hidePassportOverlay()
        fun showPassportOverlay()
        /**
         * scanState tells which request failed: DOWNLOADING_QUESTIONS for the questions or the
         * consent text, SPEECH_TO_TEXT for the consent check.
         */
        fun showNoNetworkMessage(scanState: VideoSelfieScanState)
    }
}
