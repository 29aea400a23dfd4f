package com.telrofen.welcome_sdk.ui.camera

import android.graphics.Bitmap
import android.graphics.Color
import com.telrofen.recogkitandroid.FaceAttributes
import com.telrofen.welcome_sdk.commons.RecogManager
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.FaceLandmarksState
import devices.CameraDevice
import kotlin.math.abs

/** Runs the camera for a camera screen and judges the faces in its frames; each frame goes to [onFrame]. */
abstract class CameraPresenter {

    private var camera: CameraDevice? = null

    abstract fun onFrame(frame: Bitmap)

    open fun createCameraSourceAndFaceProcessor(cameraId: Int) {
        releaseCamera()
        camera = CameraDevice.open(cameraId).also {
            it.setFrameListener { frame -> onFrame(frame) }
        }
    }

    /** The camera starts sending frames once its preview shows. */
    fun startPreview() {
        camera?.startPreview()
    }

    fun releaseCamera() {
        camera?.release()
        camera = null
    }

    fun detectFaceAttributes(recogManager: RecogManager, frame: Bitmap, state: FaceLandmarksState): FaceAttributes =
        recogManager.idCaptureKit?.detectAttributes(frame, state.landmarks) ?: FaceAttributes()

    fun faceHasLenses(attributes: FaceAttributes) = attributes.lenses >= LIKELY

    fun faceHasMask(attributes: FaceAttributes) = attributes.mask >= LIKELY

    fun faceHasClosedEyes(attributes: FaceAttributes, state: FaceLandmarksState) =
        state.recognitionLandmarksDetected() && attributes.eyesClosed >= LIKELY

    /** Mean brightness (0..255) under [DARK_LIMIT], raised by [extraDarkness]. */
    fun isTooDark(crop: Bitmap, extraDarkness: Float): Boolean {
        val pixels = pixels(crop)
        val mean = pixels.sumOf { luma(it) } / pixels.size.coerceAtLeast(1)
        return mean < DARK_LIMIT + extraDarkness
    }

    /** Blurred when the brightness hardly changes from one pixel to the next along the rows. */
    fun isBlurred(crop: Bitmap): Boolean {
        val pixels = pixels(crop)
        var change = 0.0
        for (i in 1 until pixels.size) change += abs(luma(pixels[i]) - luma(pixels[i - 1]))
        return change / pixels.size.coerceAtLeast(1) < SHARPNESS_LIMIT
    }

    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    private fun luma(color: Int) = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000.0

    private companion object {
        const val LIKELY = 0.5f
        const val DARK_LIMIT = 50
        const val SHARPNESS_LIMIT = 1.0
    }
}
