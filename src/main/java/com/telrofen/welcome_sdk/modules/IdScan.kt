package com.telrofen.welcome_sdk.modules

import com.telrofen.welcome_sdk.R

class IdScan {
    /** The kind of ID; [viewId] is the frame it is held up to in the video selfie. */
    enum class IdType(val viewId: Int) {
        ID(R.id.idAutoCaptureFrame),
        PASSPORT(R.id.closeButton)
    }

    open class AutocaptureUXMode {
        class HoldStill : AutocaptureUXMode()
    }
}
