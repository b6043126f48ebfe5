/*
 * Flips a Boolean state flow, so collectors receive the opposite value.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.MutableStateFlow

internal fun MutableStateFlow<Boolean>.toggle() {
    value = !value
}
