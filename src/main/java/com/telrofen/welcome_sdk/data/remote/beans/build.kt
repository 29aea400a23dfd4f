package com.telrofen.welcome_sdk.data.remote.beans

/** A video selfie question as the back-end sends it. */
class build(private val question: String) {
    fun CameraFacing(): String = question
}
