/*
 * Maps a failure to an integer code, and each code to a feedback string resource for the selfie
 * screens.
 */
package com.telrofen.welcome_sdk.commons.utils

import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException

/** Why a selfie was refused, as the back-end codes it, and the hint shown for each. */
object FaceErrorCodes {
    private const val NONE = 0
    private const val LENSES = 4019
    private const val MASK = 4077
    private const val EYES_CLOSED = 4079
    private const val NO_NETWORK = 5001
    private const val UNKNOWN = 5000

    /**
     * Public accessors for the codes, so callers can compare codes without the private constants.
     */
    @JvmStatic fun lensesDetected() = LENSES
    @JvmStatic fun maskDetected() = MASK
    @JvmStatic fun eyesClosed() = EYES_CLOSED

    /**
     * Only NoConnectivityException yields the no-network code; every other throwable yields
     * UNKNOWN.
     */
    @JvmStatic
    fun fromThrowable(throwable: Throwable): Int = if (throwable is NoConnectivityException) NO_NETWORK else UNKNOWN

    /**
     * NONE gives the no-match hint; UNKNOWN and any code not listed fall through to the generic
     * error hint.
     */
    @JvmStatic
    fun toMessageRes(code: Int): Int = when (code) {
        LENSES -> R.string.onboard_sdk_feedback_remove_lenses
        MASK -> R.string.onboard_sdk_feedback_face_mask_detected
        EYES_CLOSED -> R.string.onboard_sdk_feedback_open_eyes
        NO_NETWORK -> R.string.onboard_sdk_video_selfie_feedback_no_network
        NONE -> R.string.onboard_sdk_video_selfie_feedback_selfie_no_match
        else -> R.string.onboard_sdk_video_selfie_feedback_selfie_error_continue
    }
}
