package com.oblevex.justinmobile.obscured

/**
 * Whether the flow is running and the GATT link is up.
 */
class ServiceStatus {
    var isRunning = false
    private var connected = false
    val isConnected: Boolean
        get() = connected

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }
}
