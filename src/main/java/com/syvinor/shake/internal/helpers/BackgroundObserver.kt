package com.syvinor.shake.internal.helpers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.syvinor.shake.internal.AppLifecycleListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the process lifecycle and tells its listeners when the app goes to the foreground or
 * the background.
 */
class BackgroundObserver : LifecycleEventObserver {

    /**
     * Copy-on-write, so listeners can be added while events are being delivered.
     */
    private val listeners = CopyOnWriteArrayList<AppLifecycleListener>()

    fun addListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    /**
     * The process lifecycle may only be observed on the main thread.
     */
    fun start() {
        // Posting defers the add even when already on the main thread.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // These are process-wide, so switching between activities fires nothing. If the app is
            // already started when the observer is added, ON_START is delivered at once.
            Lifecycle.Event.ON_START -> listeners.forEach { it.onForeground() }
            Lifecycle.Event.ON_STOP -> listeners.forEach { it.onBackground() }
            else -> {}
        }
    }
}
