package com.syvinor.shake.internal;

import y9.K_2;
import y9.L_2;

/**
 * Action bound to a coroutine scope that is created for each instance.
 */
public abstract class ScopedAction {

    private final K_2 scope =
            L_2.a(y9.b0_2.b());

    public abstract Object execute(Object obj);

    // Calls execute, substituting null for the parameter when bit 0 of the mask is set
    public static Object executeWithDefaults(ScopedAction scopedAction, Object obj, int mask, Object marker) {
        // Any non-null marker is rejected.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }
        if ((mask & 1) != 0) {
            obj = null;
        }
        return scopedAction.execute(obj);
    }

    public final K_2 getScope() {
        return this.scope;
    }
}
