package com.telrofen.welcome_sdk.commons.utils

import android.graphics.Bitmap
import android.graphics.Rect
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.FaceLandmarksState
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.FaceProcessingState

/**
 * Judges a face's size in the frame, and cuts it out: the face region is the face's box, widened by a fifth
 * on each side when [withPadding] (kept inside the frame).
 */
class FaceLandmarkProcessor(private val state: FaceLandmarksState, private val frame: Bitmap, withPadding: Boolean) {

    val faceRegion: Rect = Rect(state.faceBox).apply {
        if (withPadding) inset(-width() / 5, -height() / 5)
        if (!intersect(0, 0, frame.width, frame.height)) setEmpty()
    }

    val faceCrop: Bitmap by lazy {
        Bitmap.createBitmap(frame, faceRegion.left, faceRegion.top, faceRegion.width(), faceRegion.height())
    }

    fun computeState(): FaceProcessingState {
        val share = state.faceBox.width().toFloat() / frame.width
        return when {
            share < MIN_FACE_SHARE -> FaceProcessingState.INSUFFICIENT_FACE_SIZE
            share > MAX_FACE_SHARE -> FaceProcessingState.FACE_TOO_CLOSE
            else -> FaceProcessingState.FACE_DETECTED
        }
    }

    private companion object {
        const val MIN_FACE_SHARE = 0.25f
        const val MAX_FACE_SHARE = 0.8f
    }
}
