package com.syvinor.shake.internal

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A change signal: each reset flips the flow, so its collectors read the state again.
 */
class ToggleState {

    val state = MutableStateFlow(false)

    fun reset() {
        // The new value always differs from the current one, so StateFlow emits it.
        state.toggle()
    }
}
