package com.oblevex.justinmobile.obscured

/**
 * The back ends the SDK talks to; BackendStateTracker keeps a running flag for each.
 */
enum class Backend {
    BLE,
    KEY_SERVER,
}
