/*
 * Lists the SDK's module kinds; each BaseActivity screen names one in its opened and closed
 * events.
 */
package com.telrofen.welcome_sdk.modules

enum class Modules {
    ACCEPT_VIDEO_SELFIE,
    ANTIFRAUD,
    SELFIE,
    USER_CONSENT,
    TAX_ID_VALIDATION,
    FACE_MATCH,
    DOCUMENT_CAPTURE,
    ID_PROCESS,
    VIDEO_ONBOARDING,
    ID,
    GEOLOCATION,
    GOVERNMENT_VALIDATION,
    ML_CONSENT,
    SIGNATURE,
    AES
}
