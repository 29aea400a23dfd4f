/*
 * Stand-in for the SDK's BLE service and the lock at the other end of it, a device that can't be had
 * here. It answers as the lock does, through the service's broadcasts: connect() sends
 * ACTION_GATT_CONNECTED, then ACTION_GATT_SERVICES_DISCOVERED for the lock's one GATT service; reading
 * its characteristic sends the lock's protocol info as ACTION_DATA_AVAILABLE; a written value is kept as
 * what the lock received; disconnect() sends ACTION_GATT_DISCONNECTED.
 */
package com.oblevex.justinmobile.sdk.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.obscured.BluetoothDeviceWrapper
import java.util.UUID

class JustinBleService(private val context: Context, private val lockProtocolInfo: String) {
    var supportedGattServices: List<BluetoothGattService>? = null
        private set

    /** The last value the lock received. */
    var lockReceived: ByteArray? = null
        private set
    private var connected = false

    fun connect(device: BluetoothDeviceWrapper) {
        connected = true
        broadcast("ACTION_GATT_CONNECTED")
        val service = BluetoothGattService(UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(
            BluetoothGattCharacteristic(
                UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"),
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE,
            ),
        )
        supportedGattServices = listOf(service)
        broadcast("ACTION_GATT_SERVICES_DISCOVERED")
    }

    fun readCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
        if (!connected || characteristic == null) return false
        broadcast("ACTION_DATA_AVAILABLE", lockProtocolInfo)
        return true
    }

    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
        if (!connected || characteristic == null) return false
        lockReceived = characteristic.value
        return true
    }

    fun disconnect() {
        if (!connected) return
        connected = false
        broadcast("ACTION_GATT_DISCONNECTED")
    }

    private fun broadcast(action: String, data: String? = null) {
        val intent = Intent("com.oblevex.bluetooth.$action").setPackage(context.packageName)
        if (data != null) intent.putExtra("com.oblevex.bluetooth.EXTRA_DATA", data)
        context.sendBroadcast(intent)
    }
}
