package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Suspending use case with its own IO scope; a call without params passes null.
 */
abstract class ScopedTask<P, R> {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * The null default lets callers write execute() with no arguments.
     */
    abstract suspend fun execute(params: P? = null): R
}
