package com.telrofen.welcome_sdk.ui.camera

import com.hbisoft.hbrecorder.HBRecorderListener

// Screen recording callbacks; no action is taken on any recorder event.
class RecordingListener : HBRecorderListener {
    override fun HBRecorderOnStart() {
    }

    override fun HBRecorderOnComplete() {
    }

    /**
     * Errors are ignored too; errorCode and reason are neither logged nor forwarded.
     */
    override fun HBRecorderOnError(errorCode: Int, reason: String) {
    }

    override fun HBRecorderOnPause() {
    }

    override fun HBRecorderOnResume() {
    }
}
