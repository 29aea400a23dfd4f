/*
 * The states and events that the connection flow's transition table is built from. The Suppress
 * annotation lets the event entries keep lowercase names.
 */
package com.oblevex.justinmobile.obscured

/**
 * States and events of the connection flow.
 */
object FlowDefinition {
    enum class State {
        IDLE,
        CONNECTING,
        CONNECTED_WITH_SERVICES,
        READ_PROTOCOL_INFO,
        HANDLE_PROTOCOL_VERSION,
        ;

        /**
         * Example: READ_PROTOCOL_INFO gives "read protocol info".
         */
        fun label(): String = name.lowercase().replace('_', ' ')
    }

    @Suppress("EnumEntryName")
    enum class Event {
        disconnect,
        connectedWithServices,
        readProtocolInfo,
        receivedProtocolInfo,
        unexpectedResponse,
    }
}
