/*
 * Base for an action that maps P to R through execute. It owns a coroutine scope on the IO
 * dispatcher that subclasses may launch into until cancelScope cancels it.
 */
package com.syvinor.shake.internal;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public abstract class ScopedAction<P, R> {

    private final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    public abstract R execute(P params);

    public final R execute() {
        // A mask of 1 sets bit 0, so execute runs with null params.
        return executeWithDefaults(this, null, 1, null);
    }

    // Calls execute, substituting null for the parameter when bit 0 of the mask is set
    public static <P, R> R executeWithDefaults(ScopedAction<P, R> scopedAction, P obj, int mask, Object marker) {
        // A non-null marker aborts before execute runs.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }
        if ((mask & 1) != 0) {
            obj = null;
        }
        return scopedAction.execute(obj);
    }

    public final CoroutineScope getScope() {
        return this.scope;
    }

    public final void cancelScope() {
        CoroutineScopeKt.cancel(scope, null);
    }
}
