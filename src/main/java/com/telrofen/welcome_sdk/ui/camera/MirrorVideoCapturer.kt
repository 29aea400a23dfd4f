/*
 * Feeds preview frames passed in from outside into the OpenTok publisher, tagging each frame with
 * a rotation built from display rotation, sensor orientation and camera facing. startCapture and
 * stopCapture only flip flags and open no camera. getCaptureSettings should run before frames
 * arrive, because it stores the width and height that onPreviewFrame reports, which stay -1 until
 * then. onPause records whether capture was running so that onResume can restart it.
 */
package com.telrofen.welcome_sdk.ui.camera

import android.hardware.Camera
import android.view.Display
import android.view.Surface
import com.opentok.android.BaseVideoCapturer
import com.opentok.android.Publisher
import com.opentok.android.VideoUtils
import kotlin.math.roundToInt

// VideoCapturer for mirror view
class MirrorVideoCapturer(
    private val display: Display,
    private val resolution: Publisher.CameraCaptureResolution,
    private val frameRate: Publisher.CameraCaptureFrameRate,
    private val camera: Camera?,
    private val cameraInfo: Camera.CameraInfo?
) : BaseVideoCapturer() {

    private var captureStarted = false
    private var resumeNeeded = false
    private var previewEnabled = false
    private var captureWidth = -1
    private var captureHeight = -1

    @Synchronized
    override fun startCapture(): Int {
        // A second start returns -1 and changes nothing; otherwise frames start being forwarded.
        if (captureStarted) return -1; previewEnabled = true; captureStarted = true; return 0
    }

    @Synchronized
    override fun stopCapture(): Int {
        captureStarted = false
        previewEnabled = false
        return 0
    }

    override fun isCaptureStarted(): Boolean {
        return captureStarted
    }

    override fun getCaptureSettings(): BaseVideoCapturer.CaptureSettings {
        val captureSize = captureSize()
        val captureFrameRateFps = frameRateFps()
        return BaseVideoCapturer.CaptureSettings().also {
                captureWidth = captureSize.width
                captureHeight = captureSize.height
                it.fps = captureFrameRateFps
                it.width = captureSize.width
                it.height = captureSize.height
                it.format = 1
                it.expectedDelay = 0
            }
    }

    @Synchronized
    override fun onPause() {
        if (captureStarted) {
            resumeNeeded = true
            // stopCapture clears previewEnabled, so frames are dropped until onResume restarts
            // capture.
            stopCapture()
        }
    }

    override fun onResume() {
        // Clearing the flag means a later onResume with no pause in between does nothing.
        if (resumeNeeded) { startCapture(); resumeNeeded = false };
    }

    private fun cameraOrientation(): Int {
        return cameraInfo?.orientation ?: 0
    }

    private fun isFrontFacing(): Boolean =
        cameraInfo?.facing == Camera.CameraInfo.CAMERA_FACING_FRONT

    fun onPreviewFrame(data: ByteArray?) {
        // Format 1 matches the format declared in getCaptureSettings.
        if (previewEnabled) provideByteArrayFrame(
            data,
            1,
            captureWidth,
            captureHeight,
            displayRotationDegrees(display.rotation),
            isFrontFacing()
        )

        // No preview, drop the frame...
    }

    private fun displayRotationDegrees(displayRotation: Int): Int {
        val rotation = when(displayRotation) {
            Surface.ROTATION_0 -> 0
            // The 90 and 270 cases are swapped, and unknown values count as 0.
            Surface.ROTATION_90 -> 270
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 90
            else -> 0
        }

        val cameraOrientation = cameraOrientation()

        // Since % binds tighter than -, the front case is (360 - r + orientation) % 360. For
        // example, a front camera at orientation 270 with ROTATION_90 (r = 270) gives 0, and a
        // back camera at 90 with the same rotation gives (270 + 90) % 360 = 0.
        return if (isFrontFacing()) { (360 - roundToNinety(rotation) % 360 + cameraOrientation) % 360 } else { (roundToNinety(rotation) + cameraOrientation) % 360
        }
    }

    private fun captureSize(): VideoUtils.Size {
        val size = VideoUtils.Size()
        when (resolution) {
            Publisher.CameraCaptureResolution.LOW -> { size.width = 352; size.height = 288 }
            Publisher.CameraCaptureResolution.MEDIUM -> { size.width = 640; size.height = 480 }
            // Any other resolution returns the size as constructed.
            Publisher.CameraCaptureResolution.HIGH -> { size.width = 1280; size.height = 720 }
            else -> {}
        }

        return size
    }

    private fun frameRateFps(): Int {
        return when(frameRate) {
            Publisher.CameraCaptureFrameRate.FPS_30 -> 30
            Publisher.CameraCaptureFrameRate.FPS_15 -> 15
            Publisher.CameraCaptureFrameRate.FPS_7 -> 7
            Publisher.CameraCaptureFrameRate.FPS_1 -> 1
        }
    }

    /**
     * roundToInt rounds halves up, so 135 becomes 180 and 315 becomes 360, which wraps to 0.
     * Values that are already multiples of 90 pass through unchanged.
     */
    private fun roundToNinety(number: Int) = ((number / 90.0).roundToInt() * 90) % 360
    override fun destroy() {}

    override fun init() {}
}
