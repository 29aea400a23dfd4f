/*
 * Drives the video recording presenter's selfie step with a fake front camera and checks the hint
 * it shows for each frame. The view is the logging fake with a face-position box from 25,25 to
 * 155,215. The presenter is built lazily from the SDK's repository component, so the component is
 * fetched only when the presenter is first used. frameWithFaceAt paints a scene and installs it as
 * the camera's picture; each captureFrame then passes that picture to the presenter, and lastHint
 * reads the latest setSelfieUiState call.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.graphics.Bitmap
import android.graphics.Color
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.WelcomeTest
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.modules.VideoSelfie
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FakeVideoRecordingView
import com.telrofen.welcome_sdk.ui.camera.video_selfie.UiState
import devices.CameraDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoRecordingPresenterTest : WelcomeTest() {
    private val screen = FakeVideoRecordingView(app, FacePositionConstraint(25, 25, 155, 215))
    private val sdk get() = IncodeWelcome.getInstance()
    private val presenter by lazy {
        val component = sdk.getIncodeWelcomeRepositoryComponent()
        VideoRecordingPresenter(component.incodeRepository, component.idCaptureKit, component.selfieFaceDetector, screen.view,
            component.recogManager)
    }

    @After
    fun tearDown() {
        // Touching presenter here builds it even in a test that never used it; clearing the scene
        // keeps this picture from reaching later tests.
        presenter.onDestroy()
        CameraDevice.setScene(null)
    }

    /** What the front camera sees: a 180x240 picture with a face-like blob at the given box. */
    private fun frameWithFaceAt(left: Int, top: Int, right: Int, bottom: Int) {
        val scene = Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888)
        scene.eraseColor(Color.DKGRAY)
        val width = right - left
        // The array holds width*(bottom-top) pixels with a stride of width, so it fills exactly
        // the box; 5,5 to 75,100 paints 70x95 pixels on dark gray.
        scene.setPixels(IntArray(width * (bottom - top)) { Color.rgb(224, 172, 105) }, 0, width, left, top, width, bottom - top)
        CameraDevice.setScene(scene)
    }

    private fun lastHint() = screen.calls.last { it.startsWith("setSelfieUiState") }

    /**
     * Matches the proxy's log format, which joins the state and the string resource id with a
     * comma inside parentheses.
     */
    private fun hint(stringRes: Int) = "setSelfieUiState(${UiState.NORMAL},$stringRes)"

    @Test
    fun selfieStepChecksTheFaceInEachCameraFrame() {
        presenter.onCreate(true, VideoSelfie.SelfieMode.SELFIE_MATCH, false, true, true, false, -1, false, false, false,
            -1, -1, false, -1, false, 0, ArrayList(), -1, false, null, -1, false, 5)
        presenter.prepareVideoSelfieSteps()
        presenter.start()
        assertEquals(listOf("setFeedbackBottomVisible(true)", hint(R.string.onboard_sdk_video_selfie_feedback_selfie),
            "setSelfieUiVisible(true,null)"), screen.calls)
        val camera = CameraDevice.opened(1)

        // With no scene set, the hint asks the user to position the face.
        CameraDevice.setScene(null)
        camera.captureFrame()
        assertEquals(hint(R.string.onboard_sdk_feedback_position_your_face), lastHint())

        // This box starts at 5,5, left of and above the constraint's 25,25 corner, so the hint
        // changes to aligning the face.
        frameWithFaceAt(5, 5, 75, 100)
        camera.captureFrame()
        assertEquals(hint(R.string.onboard_sdk_feedback_align_face), lastHint())

        // A face that passes every check reaches the step's hidden log text, whose table ships empty.
        frameWithFaceAt(50, 60, 130, 160)
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { camera.captureFrame() }
    }
}
