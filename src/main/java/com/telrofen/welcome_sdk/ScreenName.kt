package com.telrofen.welcome_sdk

enum class ScreenName {
    ACCEPT_VIDEO_SELFIE,
    ANTIFRAUD,
    SELFIE_CAPTURE_TUTORIAL,
    USER_CONSENT,
    TAX_ID_VALIDATION,
    FACIAL_RECOGNITION_RESULTS
}
