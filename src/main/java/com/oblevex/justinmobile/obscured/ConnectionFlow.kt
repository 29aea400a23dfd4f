/*
 * Drives one BLE connection through a state machine. Discovered services move it from IDLE to
 * CONNECTED_WITH_SERVICES, which at once asks to read protocol info; a valid reply then moves it
 * to HANDLE_PROTOCOL_VERSION, where a digital key is retrieved and given to a version-specific
 * handler. handleBroadcast turns GATT broadcast intents into events and keeps serviceStatus's
 * connected flag current, while configureTransitions attaches the work done on entering each state
 * and dereferences stateMachine with !!, so startFlow must have built it. Each failure stores a
 * JustinException on the context and fires disconnect, which returns to IDLE and ends the flow
 * through handleDisconnect.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.obscured.FlowDefinition.Event
import com.oblevex.justinmobile.obscured.FlowDefinition.State
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.util.commons.util.logger.ILogger
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.util.UUID

internal class ConnectionFlow : BaseFlow {
    private val logger: ILogger = LoggerFactory.getLogger(ConnectionFlow::class.java)

    constructor(
        context: Context,
        justinBleService: JustinBleService,
        justinBluetoothDevice: BluetoothDeviceWrapper,
    ) : super(context, justinBleService, justinBluetoothDevice)

    override fun configureTransitions() {
        stateMachine!!
            .onState(
                State.IDLE,
                enter = ::onIdle,
            ).onEvent(Event.disconnect, { handleDisconnect(this, it) })
            .onLeave(
                State.CONNECTING,
                ::onConnecting,
            ).onState(
                State.CONNECTED_WITH_SERVICES,
                enter = { handleConnectedWithServices(this, it) },
            ).onState(
                State.READ_PROTOCOL_INFO,
                enter = { ctx ->
                    logger.debug("READ_PROTOCOL_INFO")
                    val services = bleService.supportedGattServices
                    if (services != null && services.size == 1) {
                        // The read result is not returned here; it arrives later as an
                        // ACTION_DATA_AVAILABLE broadcast that handleBroadcast parses. If the read
                        // cannot be started, disconnect fires with no exception set here, so
                        // handleDisconnect reports 400 unless an earlier exception is still on the
                        // context.
                        val characteristic = services[0].getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"))
                        if (!bleService.readCharacteristic(characteristic)) {
                            ctx.trigger(Event.disconnect)
                        } else {
                            logger.debug("VERSION INFO SUCCESSFULLY READ")
                        }
                    } else {
                        // Zero services and more than one service both end here with 409. That is
                        // the one code handleDisconnect always treats as a foreseeable disconnect,
                        // so it is reported together with the current digitalKey.
                        logger.debug("NO_SERVICES_FOUND_ERROR")
                        ctx.exception = JustinException(409)
                        ctx.trigger(Event.disconnect)
                    }
                },
            ).onState(
                State.HANDLE_PROTOCOL_VERSION,
                enter = { ctx ->
                    logger.debug("HANDLE_PROTOCOL_VERSION")
                    logger.debug("Device version: ${flowContext.protocolInfo?.version}")

                    if (flowContext.protocolInfo?.version.isNullOrEmpty() || !ProtocolVersionChecker.isSupported(flowContext.protocolInfo!!.version)) {
                        // Missing or unsupported protocol version
                        logger.debug("Error managing received version")
                        // 412 covers both a missing version and one ProtocolVersionChecker
                        // rejects. The !! in the check above cannot fail, because a false
                        // isNullOrEmpty already shows protocolInfo is non-null. 412 is not
                        // foreseeable, so finishWithError gets no key.
                        ctx.exception =
                            JustinException(412)
                        logger.warn(ctx.exception!!.message!!)
                        ctx.trigger(Event.disconnect)
                        return@onState
                    }

                    digitalKey =
                        flowContext.protocolInfo?.let { protocolInfo ->
                            digitalKeyRetriever.retrieve(
                                DigitalKeyRetrieveParams(
                                    protocolInfo
                                        .getKeyParams()
                                        ?.id,
                                    protocolInfo
                                        .getKeyParams()
                                        ?.version,
                                ),
                            )
                        }

                    if (digitalKey == null) {
                        // digitalKey is null either when protocolInfo is null or when the
                        // retriever returns null for the id and version taken from getKeyParams.
                        // 402 is not treated as foreseeable, so the error is reported without a
                        // key.
                        logger.debug("Got null digital key")
                        ctx.exception = JustinException(402)
                        // Finish flow in error
                        ctx.trigger(Event.disconnect)
                        return@onState
                    }

                    val supportedVersion = flowContext.protocolInfo?.version!!
                    digitalKeyHandler =
                        ProtocolVersionChecker.createDigitalKeyHandler(
                            supportedVersion,
                            keyParams,
                            bleService,
                            digitalKeyRetriever,
                            serviceStatus,
                        )
                    clearProtocolInfo()

                    if (digitalKeyHandler == null) {
                        // clearProtocolInfo has already run, so protocolInfo is gone on this path
                        // too. No exception is set here, so unless one remains from earlier,
                        // handleDisconnect reports 400.
                        ctx.trigger(Event.disconnect)
                        return@onState
                    }

                    digitalKeyHandler!!.handle(digitalKey!!)
                },
            )
    }

    /**
     * Returns early once a machine exists, so a second call keeps the current state instead of
     * rebuilding the tree at IDLE.
     */
    override fun startFlow() {
        if (stateMachine != null) {
            return
        }

        // Each then nests the transitions allowed from the state just reached: IDLE accepts only
        // connectedWithServices, and every later state accepts disconnect back to IDLE. For
        // example, connectedWithServices, readProtocolInfo and receivedProtocolInfo walk IDLE to
        // CONNECTED_WITH_SERVICES to READ_PROTOCOL_INFO to HANDLE_PROTOCOL_VERSION, and disconnect
        // from any of these returns to IDLE.
        stateMachine =
            FlowBuilder.from(State.IDLE)
                .then(
                    FlowBuilder.on(Event.connectedWithServices)
                        .to(State.CONNECTED_WITH_SERVICES)
                        .then(
                            FlowBuilder.on(Event.readProtocolInfo)
                                .to(State.READ_PROTOCOL_INFO)
                                .then(
                                    FlowBuilder.on(Event.receivedProtocolInfo)
                                        .to(State.HANDLE_PROTOCOL_VERSION)
                                        .then(
                                            FlowBuilder.on(Event.disconnect).to(State.IDLE),
                                        ),
                                    FlowBuilder.on(Event.disconnect).to(State.IDLE),
                                ),
                            FlowBuilder.on(Event.disconnect).to(State.IDLE),
                        ),
                ).action(ConnectedAction())
    }

    override fun handleBroadcast(intent: Intent) {
        val action = intent.action
        logger.debug("Action: $action State: ${flowContext.state}")
        when (action) {
            "com.oblevex.bluetooth.ACTION_GATT_CONNECTED" -> {
                serviceStatus.setConnected(true)
            }

            "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED" -> {
                serviceStatus.setConnected(false)
                // The state check stops a disconnect that arrives while already IDLE from firing
                // the event again. In handleDisconnect, 406 counts as foreseeable only when a
                // handler exists and still has a pending key.
                if (flowContext.state !== State.IDLE) {
                    logger.debug("ACTION_GATT_DISCONNECTED received")
                    flowContext.exception = JustinException(406)
                    flowContext.trigger(Event.disconnect)
                }
            }

            "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED" -> {
                // Services are acted on only while serviceStatus reports both running and
                // connected. The connected flag is set by the GATT broadcasts above, so services
                // discovered after ACTION_GATT_DISCONNECTED are only logged.
                if (serviceStatus.isRunning && serviceStatus.isConnected) {
                    logger.debug("Triggering connectedWithServices when: ${flowContext.state.label()}")
                    flowContext.trigger(Event.connectedWithServices)
                } else {
                    logger.warn(
                        String.format(
                            "Triggered connectedWithServices when running: %s and connected: %s",
                            serviceStatus.isRunning,
                            serviceStatus.isConnected,
                        ),
                    )
                }
            }

            "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE" -> {
                val data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA")

                logger.debug("Received data: $data ${ConnectionFlow::class.java.name}")
                // Data is parsed here only while waiting for protocol info; in any other state it
                // is only logged.
                if (flowContext.state != State.READ_PROTOCOL_INFO) {
                    logger.debug("New data and not in READ_PROTOCOL_INFO")
                } else {
                    // Only a six-character payload is parsed, as VERSION_BLE_1. A parse failure
                    // fires unexpectedResponse, and getOrNull then yields null, so nothing else
                    // happens. A parsed reply is always stored, but only type "01" moves the flow
                    // on; any other type leaves it waiting in READ_PROTOCOL_INFO.
                    if (data != null && data.length == 6) {
                        val protocolInfoResult = runCatching { ProtocolInfo(data, ProtocolVersion.VERSION_BLE_1) }
                        if (protocolInfoResult.isFailure) {
                            flowContext.trigger(Event.unexpectedResponse)
                        }
                        val protocolInfo = protocolInfoResult.getOrNull()
                        if (protocolInfo != null) {
                            flowContext.protocolInfo = protocolInfo
                            val type = protocolInfo.type
                            if (type == "01") {
                                flowContext.trigger(Event.receivedProtocolInfo)
                            }
                        }
                    } else {
                        flowContext.trigger(Event.unexpectedResponse)
                    }
                }
            }
        }
    }

    companion object {
        private fun onIdle(context: FlowContext) {
            // Nothing to do
        }

        private fun onConnecting(context: FlowContext) {
            // Nothing to do
        }

        /**
         * Fires readProtocolInfo from inside the CONNECTED_WITH_SERVICES entry action, so the flow
         * passes straight through this state to READ_PROTOCOL_INFO.
         */
        private fun handleConnectedWithServices(
            connectionFlow: ConnectionFlow,
            context: FlowContext,
        ) {
            connectionFlow.logger.debug("CONNECTED AND GOT SERVICES")
            context.triggerNow(Event.readProtocolInfo)
        }

        /**
         * Ends the flow with the exception stored on the context, or with 400 when none was
         * stored. The digitalKey is passed on only for a foreseeable disconnect: always for 409,
         * and for 406 only while the handler has a pending key. For example, 406 with no handler,
         * or 412, gives finishWithError a null key.
         */
        private fun handleDisconnect(
            connectionFlow: ConnectionFlow,
            event: FlowEvent,
        ) {
            val exception: JustinException? = connectionFlow.flowContext.exception

            if (exception != null) {
                val errorCode = exception.errorCode
                val previsibleDisconnect: Boolean =
                    when {
                        errorCode == 409 -> true
                        errorCode == 406 && connectionFlow.digitalKeyHandler != null -> {
                            connectionFlow.digitalKeyHandler!!.hasPendingKey()
                        }

                        else -> false
                    }
                val digitalKey =
                    if (previsibleDisconnect) {
                        connectionFlow.digitalKey
                    } else {
                        null
                    }
                connectionFlow.finishWithError(exception, true, digitalKey)
            } else {
                connectionFlow.finishWithError(JustinException(400), true)
            }
        }
    }
}
