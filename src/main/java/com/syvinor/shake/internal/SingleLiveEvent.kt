/*
 * Delivers each value passed to setValue at most once. setValue raises the pending flag, and the
 * wrapping observer forwards a change only if it can atomically clear that flag, so a second
 * observer or one that subscribes again does not get the same value.
 */
package com.syvinor.shake.internal

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data event wrapper
 */
internal class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Logger.debug("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(
            owner,
            Observer { t ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
