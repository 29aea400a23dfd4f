package com.telrofen.welcome_sdk.commons

import com.telrofen.recogkitandroid.IdCaptureKitAndroid

/** Holds the recognition SDK once it is loaded; face attributes are asked of it. */
class RecogManager {
    var idCaptureKit: IdCaptureKitAndroid? = null
}
