package com.telrofen.welcome_sdk.ui.camera.id_validation

import com.telrofen.welcome_sdk.R

/** A hint shown while an ID is held to the camera. */
enum class ValidationFeedback(
    val messageResId: Int,
    val drawableResId: Int,
    val isCancelable: Boolean,
    val isPersistent: Boolean,
    val delayMillis: Long
) {
    success(R.string.onboard_sdk_validation_success, R.drawable.onboard_sdk_video_selfie_id_placeholder_success, false, false, 1000),
    recognized(R.string.onboard_sdk_validation_recognized, R.drawable.onboard_sdk_video_selfie_id_placeholder_processing, true, false, 1500)
}
