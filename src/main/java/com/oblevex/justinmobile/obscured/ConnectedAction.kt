package com.oblevex.justinmobile.obscured

import android.os.Handler
import android.os.Looper

/**
 * Runs the machine's triggered events one after another on the main thread, where the BLE
 * broadcasts arrive too.
 */
class ConnectedAction {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(task: () -> Unit) {
        handler.post(task)
    }
}
