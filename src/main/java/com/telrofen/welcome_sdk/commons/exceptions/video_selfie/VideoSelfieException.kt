/*
 * Open base exception for the video selfie errors such as UnknownException, passing its message
 * unchanged to Exception; the companion init sets indexD to 64 % 128 = 64.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

open class VideoSelfieException(message: String) : Exception(message) {
    companion object {
        private var valuesTwo: Int = 1
        private var indexD: Int = 0

        init {
            val counter = 1 + 63
            indexD = counter % 128
            if (counter % 2 != 0) {
                try {
                    val quotient = 50 / 0
                } catch (e: Throwable) {
                    throw e
                }
            }
        }
    }
}
