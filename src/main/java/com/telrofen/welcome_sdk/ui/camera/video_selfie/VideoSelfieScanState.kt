/*
 * Stages of the video selfie, also passed to the no-network message.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie

enum class VideoSelfieScanState {
    INITIAL, IDLE, LOT, SELFIE, DOWNLOADING_QUESTIONS, PROCESSING, UPLOADING, VALIDATING, SPEECH_TO_TEXT
}
