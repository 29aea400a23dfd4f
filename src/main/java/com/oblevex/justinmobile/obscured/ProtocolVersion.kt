package com.oblevex.justinmobile.obscured

/** Lock protocol versions the SDK speaks, by the code the lock reports. */
enum class ProtocolVersion(val code: String) {
    VERSION_BLE_1("01"),
}
