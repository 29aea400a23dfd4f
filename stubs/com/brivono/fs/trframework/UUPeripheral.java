/*
 * Stand-in for the BLE peripheral library's link to a lock, a device that can't be had here. A read of
 * the key characteristic answers as the lock does: with a fresh 16-byte device nonce.
 */
package com.brivono.fs.trframework;

import android.bluetooth.BluetoothGattCharacteristic;

import java.security.SecureRandom;

class UUPeripheral {
    interface ReadCallback {
        void onRead(UUPeripheral peripheral, BluetoothGattCharacteristic characteristic, Exception error);
    }

    private final SecureRandom random = new SecureRandom();

    /** Reads the characteristic within timeoutMs and calls back with its new value. */
    void readCharacteristic(BluetoothGattCharacteristic characteristic, long timeoutMs, ReadCallback callback) {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        characteristic.setValue(nonce);
        callback.onRead(this, characteristic, null);
    }
}
