package com.oblevex.justinmobile.obscured

import android.content.Context
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import java.util.UUID

/** A digital key for one lock key id, as the app was given it. */
data class DigitalKey(val id: String, val data: String)

/** Passes a digital key on to the lock. */
interface DigitalKeyHandler {
    fun handle(key: DigitalKey)

    fun hasPendingKey(): Boolean
}

/**
 * The digital keys the app keeps on the phone, by key id and protocol version.
 */
class DigitalKeyRetriever(context: Context) {
    private val prefs = context.getSharedPreferences("justin_digital_keys", Context.MODE_PRIVATE)

    fun store(params: DigitalKeyRetrieveParams, data: String) {
        prefs.edit().putString("${params.id}:${params.version}", data).apply()
    }

    fun retrieve(params: DigitalKeyRetrieveParams): DigitalKey? {
        val id = params.id ?: return null
        return prefs.getString("$id:${params.version}", null)?.let { DigitalKey(id, it) }
    }
}

/**
 * VERSION_BLE_1: writes the key to the lock's characteristic. The key stays pending from a write the
 * lock took until the lock drops the link.
 */
internal class BleDigitalKeyHandler(
    private val bleService: JustinBleService,
    private val serviceStatus: ServiceStatus,
) : DigitalKeyHandler {
    private var pendingKey: DigitalKey? = null

    override fun handle(key: DigitalKey) {
        val characteristic = bleService.supportedGattServices?.singleOrNull()?.getCharacteristic(KEY_CHARACTERISTIC) ?: return
        characteristic.value = key.data.toByteArray()
        if (serviceStatus.isConnected && bleService.writeCharacteristic(characteristic)) {
            pendingKey = key
        }
    }

    override fun hasPendingKey() = pendingKey != null

    companion object {
        val KEY_CHARACTERISTIC: UUID = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17")
    }
}
