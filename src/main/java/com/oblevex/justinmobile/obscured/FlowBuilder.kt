/*
 * Fluent builder that turns a tree of transitions into a StateMachine. From collects the top-level
 * transitions. action creates the machine and walks the tree depth-first, so each edge is
 * registered from its parent's target state and the nesting mirrors the path the flow takes.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.obscured.FlowDefinition.Event
import com.oblevex.justinmobile.obscured.FlowDefinition.State

/**
 * Builds a StateMachine: from(initial).then(on(event).to(state).then(...)). Transitions nested in a
 * Transition's then start from that transition's target state.
 */
object FlowBuilder {
    fun from(state: State) = From(state)

    fun on(event: Event) = On(event)

    class From(private val initial: State) {
        private val transitions = mutableListOf<Transition>()

        fun then(vararg next: Transition): From {
            transitions += next
            return this
        }

        fun action(action: ConnectedAction): StateMachine {
            val machine = StateMachine(initial, action)
            transitions.forEach { it.addTo(machine, initial) }
            return machine
        }
    }

    class On(private val event: Event) {
        fun to(state: State) = Transition(event, state)
    }

    class Transition(private val event: Event, private val target: State) {
        private val next = mutableListOf<Transition>()

        fun then(vararg transitions: Transition): Transition {
            next += transitions
            return this
        }

        /**
         * Registers this edge, then recurses with target as the source of each nested transition.
         * For example, from(IDLE).then(on(a).to(X).then(on(b).to(Y))) adds IDLE-a-X and X-b-Y. A
         * later edge with the same state and event replaces the earlier one.
         */
        internal fun addTo(machine: StateMachine, from: State) {
            machine.add(from, event, target)
            next.forEach { it.addTo(machine, target) }
        }
    }
}
