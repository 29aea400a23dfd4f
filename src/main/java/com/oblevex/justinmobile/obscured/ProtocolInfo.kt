package com.oblevex.justinmobile.obscured

/**
 * The lock's protocol-info characteristic. In the VERSION_BLE_1 layout it is six hex digits: the
 * lock's protocol version, the message type and the id of the key it asks for ("010107"). Any other
 * text is refused with IllegalArgumentException.
 */
class ProtocolInfo(data: String, layout: ProtocolVersion) {
    val version: String?
    val type: String
    private val keyId: String

    init {
        when (layout) {
            ProtocolVersion.VERSION_BLE_1 ->
                require(data.length == 6 && data.all { Character.digit(it, 16) >= 0 }) { "Bad protocol info: $data" }
        }
        version = data.substring(0, 2)
        type = data.substring(2, 4)
        keyId = data.substring(4, 6)
    }

    /** The key the lock asks for, issued for its protocol version; null when the lock names none ("00"). */
    fun getKeyParams(): KeyParams? = if (keyId == "00") null else KeyParams(keyId, version)
}

data class KeyParams(val id: String?, val version: String?)
