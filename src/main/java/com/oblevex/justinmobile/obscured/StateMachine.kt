/*
 * Holds the flow's transition table and its enter, leave and event callbacks, each in an EnumMap,
 * so registering again replaces the earlier entry. start binds a FlowContext and enters the
 * initial state. After that, events arrive either through post, which defers fire onto the
 * ConnectedAction, or through fire directly.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.obscured.FlowDefinition.Event
import com.oblevex.justinmobile.obscured.FlowDefinition.State
import java.util.EnumMap

/**
 * The flow's states and transitions with their callbacks. An event for which the current state has
 * no transition is dropped.
 */
class StateMachine internal constructor(private val initial: State, private val action: ConnectedAction) {
    /**
     * The outer key is the source state and the inner map takes each event to one target.
     */
    private val transitions = EnumMap<State, EnumMap<Event, State>>(State::class.java)
    private val enterHandlers = EnumMap<State, (FlowContext) -> Unit>(State::class.java)
    private val leaveHandlers = EnumMap<State, (FlowContext) -> Unit>(State::class.java)
    private val eventHandlers = EnumMap<Event, (FlowEvent) -> Unit>(Event::class.java)
    /**
     * Null until start, so fire ignores every event before then.
     */
    private var context: FlowContext? = null

    internal fun add(from: State, event: Event, to: State) {
        transitions.getOrPut(from) { EnumMap(Event::class.java) }[event] = to
    }

    fun onState(state: State, enter: (FlowContext) -> Unit): StateMachine {
        enterHandlers[state] = enter
        return this
    }

    fun onEvent(event: Event, handler: (FlowEvent) -> Unit): StateMachine {
        eventHandlers[event] = handler
        return this
    }

    fun onLeave(state: State, handler: (FlowContext) -> Unit): StateMachine {
        leaveHandlers[state] = handler
        return this
    }

    /** Binds the context and enters the initial state. */
    fun start(context: FlowContext) {
        // Setting context.machine lets FlowContext.trigger and triggerNow reach this machine. The
        // initial state's enter handler runs, but no leave or event handler does.
        this.context = context
        context.machine = this
        context.state = initial
        enterHandlers[initial]?.invoke(context)
    }

    /**
     * Runs fire later on the main-thread handler, after the current callback returns.
     */
    internal fun post(event: Event) = action.execute { fire(event) }

    internal fun fire(event: Event) {
        val ctx = context ?: return
        val from = ctx.state
        val to = transitions[from]?.get(event) ?: return
        // The leave handler still sees the old state; the event and enter handlers see the new
        // one. For example, an IDLE-to-CONNECTING edge runs leave(IDLE), then the event's handler,
        // then enter(CONNECTING).
        leaveHandlers[from]?.invoke(ctx)
        ctx.state = to
        eventHandlers[event]?.invoke(FlowEvent(event, from, to))
        enterHandlers[to]?.invoke(ctx)
    }
}
