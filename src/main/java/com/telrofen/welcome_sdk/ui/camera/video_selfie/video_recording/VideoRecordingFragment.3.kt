package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.hardware.Camera
import android.os.Bundle
import android.view.View
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.binding.VideoRecordingViewBinding
import com.telrofen.welcome_sdk.commons.utils.TextViewHelper
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.CameraPreviewType
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * This is responsible for camera, shows Video Selfie scanning UI and records the video.
 */
class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    @Inject
    lateinit var presenter: VideoRecordingPresenter
    private lateinit var binding: VideoRecordingViewBinding
    private val disposables = CompositeDisposable()
    private var positionConstraint: FacePositionConstraint? = null
    private var previewScaleX: Float = 1.0f
    private var cameraPermissionPending = false

    val mPresenter: VideoRecordingPresenter
        get() = presenter

    private var pendingAction: Runnable? = null
    private var scanState: VideoSelfieScanState? = null

    override fun onPause() {
        // Pending updates are cancelled before the base pause runs.
        cancelPendingUpdates()
        super.onPause()
    }

    override fun onDestroy() {
        // Subscriptions are cleared before the presenter is destroyed.
        disposables.clear()
        mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        mPresenter.onBackPressed()
        // In capture-only mode, back still ends the flow with SUCCESS; otherwise it ends as
        // USER_CANCELLED. The presenter is notified first either way.
        if (IncodeWelcome.getInstance().isCaptureOnlyMode)
            finishWithResult(VideoSelfieResult(ResultCode.SUCCESS))
        else {
            finishWithResult(
                VideoSelfieResult(ResultCode.USER_CANCELLED)
            )
        }
        // Back is always consumed here.
        return true
    }

    override fun shouldRecordScreen(): Boolean {
        return true
    }

    override fun getCameraType(): CameraPreviewType {
        return CameraPreviewType.FULLSCREEN
    }

    override fun showCameraReconfigurationUi(isCameraFacingChanged: Boolean) {
        if (!isCameraFacingChanged) {
            // A resolution change keeps the same facing, and the icon is mirrored.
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

    override fun updateRecordingTimer(newTime: String?) {
        TextViewHelper.prepareTextView(binding.recordingTimerText)
        binding.recordingTimerText.text = newTime
    }

    override fun onCameraPermissionGranted() {
        super.onCameraPermissionGranted()
        // Steps are prepared only after the base class has handled the grant.
        mPresenter.prepareVideoSelfieSteps()
    }

    override fun onReadyToCreateCamera() {
        // The first call starts the presenter, except in the LOT scan state; once started, later
        // calls create the camera source for the active camera.
        if (!mPresenter.isStarted) {
            if (scanState != VideoSelfieScanState.LOT) {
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // While a camera permission request is still pending, the result is not handled here;
        // permissions are checked again instead.
        if (cameraPermissionPending) {
            super.checkCameraPermissions()
            return
        }
        // Denied permissions end here, so the base handler only ever sees a fully granted result.
        if (!arePermissionsGranted()) {
            onPermissionsDenied()
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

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
        // Ratio of normalized preview width to on-screen layout width, e.g. 1080 / 720 = 1.5.
        previewScaleX = normalizedPreviewWidth.toFloat() / layoutWidth
    }

    override fun getPositionConstraint(): FacePositionConstraint? {
        return positionConstraint
    }

    override fun showProcessingUi() {
        binding.apply {
            processingView.visibility = View.INVISIBLE
            processingContainer.visibility = View.INVISIBLE
            cameraPreview.visibility = View.INVISIBLE
            // In capture-only mode, the record button is never shown or hidden here.
            if (!IncodeWelcome.getInstance().isCaptureOnlyMode) {
                recordButton.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProcessingUi() {
        if (!IncodeWelcome.getInstance().isCaptureOnlyMode) binding.recordButton.visibility = View.INVISIBLE
    }

    companion object {
        private fun onPrimaryClicked(fragment: VideoRecordingFragment, view: View?) {
            // Both buttons run the same pending action and do nothing when none is set.
            if (fragment.pendingAction != null) fragment.pendingAction!!.run()
        }

        private fun onSecondaryClicked(fragment: VideoRecordingFragment, view: View?) {
            if (fragment.pendingAction != null) fragment.pendingAction!!.run()
        }

        private fun onTryAgainClicked(fragment: VideoRecordingFragment, view: View?) {
            // Recording is disabled before the presenter retries speech-to-text.
            fragment.setRecordingEnabled(false)
            fragment.mPresenter.onSpeechToTextTryAgainClicked()
        }
    }

}
