package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.obscured.FlowDefinition.Event
import com.oblevex.justinmobile.obscured.FlowDefinition.State
import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * What a run of the flow carries between states. trigger queues the event behind the current
 * callback; triggerNow takes the transition at once.
 */
class FlowContext {
    var exception: JustinException? = null
    var protocolInfo: ProtocolInfo? = null
    var state: State = State.IDLE
        internal set
    internal var machine: StateMachine? = null

    fun trigger(event: Event) {
        machine?.post(event)
    }

    fun triggerNow(event: Event) {
        machine?.fire(event)
    }
}

/** An event taken, with the states it left and entered. */
class FlowEvent(val event: Event, val from: State, val to: State)
