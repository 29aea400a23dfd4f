/*
 * Namespace for the video selfie's two matching modes: FACE_MATCH and SELFIE_MATCH.
 */
package com.telrofen.welcome_sdk.modules

class VideoSelfie {
    enum class SelfieMode { FACE_MATCH, SELFIE_MATCH }
}
