package com.telrofen.welcome_sdk.commons.face_detection.impl

import android.graphics.Bitmap
import com.telrofen.recogkitandroid.Face
import com.telrofen.welcome_sdk.commons.RecogManager

/** Finds faces in selfie frames with the recognition SDK; not operational until the SDK is loaded. */
class IncodeSelfieFaceDetector(private val recogManager: RecogManager) {

    fun isOperational(): Boolean = recogManager.idCaptureKit != null

    fun detect(frame: Bitmap): List<Face> = recogManager.idCaptureKit?.detectFaces(frame) ?: emptyList()
}
