package com.syvinor.shake.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Provides coroutine management for suspending functions.
 */
public abstract class CoroutineUtils<T, R> {

    /**
     * The scope is built once per instance from the dispatcher given by Dispatchers.getIO().
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    public final CoroutineScope getScope() {
        return scope;
    }

    // Passes a null input when bit 0 of the mask marks the input as defaulted
    public static Object executeWithDefaults(CoroutineUtils useCase, Object input, Continuation continuation, int mask, Object superCallMarker) {
        if (superCallMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }
        return useCase.execute((mask & 1) != 0 ? null : input, continuation);
    }

    /**
     * Internal implementation of the suspending function.
     *
     * @param input The input value for the suspending function
     * @param continuation The continuation object for coroutine management
     * @return The result or COROUTINE_SUSPENDED if suspends
     */
    public abstract Object execute(T input, Continuation<? super R> continuation);
}
