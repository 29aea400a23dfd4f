/*
 * Turns a detected face's float rectangle into a face box with its landmarks; edges truncate, e.g.
 * x 10.7 and width 20.6 give left 10, right 31.
 */
package com.telrofen.welcome_sdk.commons.utils

import android.graphics.Rect
import com.telrofen.recogkitandroid.Face
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.FaceLandmarksState

object FaceUtils {
    @JvmStatic
    fun getLandmarkState(face: Face): FaceLandmarksState = FaceLandmarksState(
        Rect(face.rect.x.toInt(), face.rect.y.toInt(), (face.rect.x + face.rect.width).toInt(), (face.rect.y + face.rect.height).toInt()),
        face.landmarks
    )
}
