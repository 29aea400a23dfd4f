/*
 * Checks that the capturer turns camera preview bytes into frames only while capture is running,
 * and how it sets each frame's rotation and mirroring. The capturer helper sets the default
 * display's rotation through Robolectric's shadow and builds the capturer from a camera info with
 * the given facing and sensor orientation, so each test chooses both inputs. Frames are read back
 * through lastFrame, which stays null when a preview callback arrives before startCapture or after
 * stopCapture.
 */
package com.telrofen.welcome_sdk.ui.camera

import android.hardware.Camera
import android.view.Surface
import com.opentok.android.Publisher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
class MirrorVideoCapturerTest {

    private fun capturer(displayRotation: Int, facing: Int, orientation: Int): MirrorVideoCapturer {
        val display = ShadowDisplay.getDefaultDisplay()
        shadowOf(display).setRotation(displayRotation)
        val info = Camera.CameraInfo().also { it.facing = facing; it.orientation = orientation }
        return MirrorVideoCapturer(
            display, Publisher.CameraCaptureResolution.MEDIUM, Publisher.CameraCaptureFrameRate.FPS_15, null, info
        )
    }

    @Test
    fun frontCameraFramesGoToTheCallMirroredWithTheCameraRotation() {
        val capturer = capturer(Surface.ROTATION_270, Camera.CameraInfo.CAMERA_FACING_FRONT, 270)
        val settings = capturer.captureSettings
        // MEDIUM resolution and FPS_15 are expected to come out as 640x480 at 15 frames a second.
        assertEquals(listOf(640, 480, 15), listOf(settings.width, settings.height, settings.fps))
        capturer.onPreviewFrame(ByteArray(4))
        assertNull("no frame before the capture starts", capturer.lastFrame)

        capturer.startCapture()
        val data = ByteArray(4)
        capturer.onPreviewFrame(data)
        val frame = capturer.lastFrame
        // A front camera at 270 on a display at ROTATION_270 is expected to give a rotation of
        // 180.
        assertEquals(listOf(640, 480, 180, 1), listOf(frame.width, frame.height, frame.rotation, frame.format))
        assertEquals(true, frame.mirrorX)
        // ByteArray equality is by reference, so this passes only if the frame holds the same
        // array instance that was passed in.
        assertEquals(data, frame.data)
    }

    @Test
    fun backCameraFramesAreNotMirroredAndAddTheDisplayRotation() {
        val capturer = capturer(Surface.ROTATION_90, Camera.CameraInfo.CAMERA_FACING_BACK, 90)
        capturer.captureSettings
        capturer.startCapture()
        // Capture must still be running after a pause and resume, because the frame sent next is
        // expected to arrive.
        capturer.onPause()
        capturer.onResume()
        capturer.onPreviewFrame(ByteArray(4))
        assertEquals(0, capturer.lastFrame.rotation)
        assertEquals(false, capturer.lastFrame.mirrorX)
    }

    @Test
    fun framesAfterTheCaptureStopsAreDropped() {
        val capturer = capturer(Surface.ROTATION_0, Camera.CameraInfo.CAMERA_FACING_BACK, 90)
        capturer.startCapture()
        capturer.stopCapture()
        capturer.onPreviewFrame(ByteArray(4))
        assertNull(capturer.lastFrame)
    }
}
