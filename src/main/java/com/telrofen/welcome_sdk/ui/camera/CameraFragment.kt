/*
 * Base for camera screens: it holds the presenter, tracks the active camera id and decides when
 * the camera may be created. On each resume that is not already ready, it checks the camera and
 * any extra permissions, requesting them if needed. Once they are granted, it posts
 * onReadyToCreateCamera followed by the presenter's startPreview. onPause clears the ready flag
 * and releases the camera, so the next resume goes through the check again. A denial ends the
 * screen through the listener with an error result. onPreviewLayoutChanged records the preview's
 * size and centring offsets, then calls onCameraSourceCreated.
 */
package com.telrofen.welcome_sdk.ui.camera

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.PermissionsDeniedException
import com.telrofen.welcome_sdk.commons.ui.BaseFragment
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.permissions_dialog.PermissionsMandatoryDialog

/**
 * A screen that films with a camera. Once it is shown and the camera may be used, [onReadyToCreateCamera]
 * runs; its host (the [Listener]) hears when the screen is done with the camera.
 */
abstract class CameraFragment : BaseFragment<CameraFragment.Listener>() {

    interface Listener {
        fun onFinishUsingCamera(videoSelfieResult: VideoSelfieResult?)
        fun onFinishConcatAudioVideo(videoSelfieResult: VideoSelfieResult)
        fun showPermissionsMandatoryDialog(dialog: PermissionsMandatoryDialog)
    }

    abstract val defaultCameraId: Int

    lateinit var mCameraPresenter: CameraPresenter
    var mActiveCameraId = 0
    var mPreview: CameraPreview? = null
    var mSaveInstanceStateCalled = false
    var pendingShowPermissionsMandatoryDialog = false
    val cameraPermission = Manifest.permission.CAMERA

    var layoutWidth = 0
        private set
    var previewOffsetX = 0
        private set
    var previewOffsetY = 0
        private set
    var normalizedPreviewWidth = 0
        private set

    private var cameraReady = false

    /**
     * Subclasses must use this overload: it is the only place mCameraPresenter is set, and onPause
     * reads it (a lateinit field that is read unset throws). The active camera goes back to the
     * default on every creation.
     */
    fun onCreate(savedInstanceState: Bundle?, cameraPresenter: CameraPresenter) {
        mCameraPresenter = cameraPresenter
        super.onCreate(savedInstanceState)
        mActiveCameraId = defaultCameraId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPreview = CameraPreview(view)
    }

    override fun onResume() {
        super.onResume()
        mSaveInstanceStateCalled = false
        // If a permission result granted access just before this resume, cameraReady is already
        // true and the camera is not set up a second time.
        if (!cameraReady) checkCameraPermissions()
    }

    override fun onPause() {
        // Cleared so that the next resume checks permissions again and recreates the camera.
        cameraReady = false
        mCameraPresenter.releaseCamera()
        super.onPause()
    }

    open fun onBackPressed(): Boolean = false

    open fun shouldRecordScreen(): Boolean = false

    open fun getCameraType(): CameraPreviewType = CameraPreviewType.FULLSCREEN

    open fun checkCameraPermissions() {
        if (arePermissionsGranted()) onCameraPermissionGranted()
        else requestPermissions(arrayOf(cameraPermission), CAMERA_PERMISSION_REQUEST)
    }

    /** The camera is created once the screen has handled the grant (on the next pass of the main loop). */
    open fun onCameraPermissionGranted() {
        cameraReady = true
        // Posting defers creation until the current main-thread work, such as the permission
        // callback, has finished.
        requireView().post {
            onReadyToCreateCamera()
            mCameraPresenter.startPreview()
        }
    }

    abstract fun onReadyToCreateCamera()

    open fun onCameraSourceCreated() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // The request code and grant array are ignored. The real permission state is read again,
        // so every result takes the same check as onResume.
        if (arePermissionsGranted()) onCameraPermissionGranted() else onPermissionsDenied()
    }

    fun isCameraPermissionGranted() = isGranted(cameraPermission)

    /** Permissions the screen needs besides the camera's; none by default. */
    open fun isAdditionalPermissionGranted() = true

    /**
     * Both must hold; a subclass that needs more permissions overrides
     * isAdditionalPermissionGranted.
     */
    fun arePermissionsGranted() = isCameraPermissionGranted() && isAdditionalPermissionGranted()

    fun onPermissionsDenied() {
        listener.onFinishUsingCamera(VideoSelfieResult(ResultCode.ERROR, PermissionsDeniedException()))
    }

    /** The preview is [normalizedPreviewWidth] x [normalizedPreviewHeight] frame pixels, centred on the layout. */
    open fun onPreviewLayoutChanged(layoutWidth: Int, layoutHeight: Int, normalizedPreviewWidth: Int, normalizedPreviewHeight: Int) {
        this.layoutWidth = layoutWidth
        this.normalizedPreviewWidth = normalizedPreviewWidth
        // Half the overhang on each side. For example, a preview 1080 wide in a 720 layout gives
        // previewOffsetX = 180; a narrower preview gives a negative offset, and odd differences
        // truncate toward zero.
        previewOffsetX = (normalizedPreviewWidth - layoutWidth) / 2
        previewOffsetY = (normalizedPreviewHeight - layoutHeight) / 2
        onCameraSourceCreated()
    }

    fun findViewById(id: Int): View = requireView().findViewById(id)

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    private companion object {
        /**
         * Sent with the camera permission request. The result handler does not compare it.
         */
        const val CAMERA_PERMISSION_REQUEST = 1002
    }
}
