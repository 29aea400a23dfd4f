package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * Base of the BLE flows. start() builds the machine (startFlow, then configureTransitions), enters its
 * first state, listens to the BLE service's broadcasts and connects to the device.
 */
abstract class BaseFlow(
    private val context: Context,
    val bleService: JustinBleService,
    private val device: BluetoothDeviceWrapper,
) {
    var stateMachine: StateMachine? = null
    val flowContext = FlowContext()
    val serviceStatus = ServiceStatus()
    var digitalKey: DigitalKey? = null
    var digitalKeyHandler: DigitalKeyHandler? = null
    val digitalKeyRetriever = DigitalKeyRetriever(context)
    val keyParams: KeyParams?
        get() = flowContext.protocolInfo?.getKeyParams()

    /** Told how each run ended, with the key passed on for a previsible disconnect. */
    var onFinished: ((JustinException, DigitalKey?) -> Unit)? = null

    private val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = handleBroadcast(intent)
        }

    abstract fun configureTransitions()

    abstract fun startFlow()

    abstract fun handleBroadcast(intent: Intent)

    fun start() {
        startFlow()
        configureTransitions()
        stateMachine!!.start(flowContext)
        serviceStatus.isRunning = true
        val filter = IntentFilter()
        listOf("ACTION_GATT_CONNECTED", "ACTION_GATT_DISCONNECTED", "ACTION_GATT_SERVICES_DISCOVERED", "ACTION_DATA_AVAILABLE")
            .forEach { filter.addAction("com.oblevex.bluetooth.$it") }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        bleService.connect(device)
    }

    fun stop() {
        serviceStatus.isRunning = false
        context.unregisterReceiver(receiver)
    }

    fun clearProtocolInfo() {
        flowContext.protocolInfo = null
    }

    /** Ends the run: clears it for the next one, drops the link when asked and tells onFinished. */
    fun finishWithError(
        e: JustinException,
        disconnect: Boolean,
        key: DigitalKey? = null,
    ) {
        flowContext.exception = null
        digitalKey = null
        digitalKeyHandler = null
        if (disconnect) bleService.disconnect()
        onFinished?.invoke(e, key)
    }
}
