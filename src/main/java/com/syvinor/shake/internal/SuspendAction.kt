package com.syvinor.shake.internal

/**
 * Suspending use case without a scope of its own; it runs in the caller's coroutine.
 */
abstract class SuspendAction<P, R> {

    /**
     * Callers may leave out params; implementations then receive null.
     */
    abstract suspend fun execute(params: P? = null): R
}
