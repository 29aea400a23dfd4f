/*
 * Maps a version code reported by a lock to whether it is spoken and to the handler that delivers
 * the digital key.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.ble.JustinBleService

/** Tells which lock versions are spoken and makes the key handler for one. */
object ProtocolVersionChecker {
    /**
     * With the single enum entry, only "01" matches; null never does.
     */
    fun isSupported(version: String?): Boolean = ProtocolVersion.values().any { it.code == version }

    @Suppress("UNUSED_PARAMETER")
    fun createDigitalKeyHandler(
        version: String,
        keyParams: KeyParams?,
        bleService: JustinBleService,
        digitalKeyRetriever: DigitalKeyRetriever,
        serviceStatus: ServiceStatus,
    ): DigitalKeyHandler? =
        when (version) {
            // Only "01" gets a handler; keyParams and digitalKeyRetriever go unused, and any other
            // code yields null.
            ProtocolVersion.VERSION_BLE_1.code -> BleDigitalKeyHandler(bleService, serviceStatus)
            else -> null
        }
}
