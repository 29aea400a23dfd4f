package com.oblevex.justinmobile.obscured

/** The lock to connect to, by its Bluetooth address. */
class BluetoothDeviceWrapper(val address: String)
