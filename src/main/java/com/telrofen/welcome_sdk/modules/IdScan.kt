package com.telrofen.welcome_sdk.modules

class IdScan {
    open class AutocaptureUXMode {
        class HoldStill : AutocaptureUXMode()
    }
}
