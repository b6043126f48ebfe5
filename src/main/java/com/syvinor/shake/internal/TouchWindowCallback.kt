package com.syvinor.shake.internal

import android.app.Activity
import android.view.MotionEvent
import android.view.Window
import java.lang.ref.WeakReference

/**
 * Window callback that reports every touch to the [TouchTracker] and hands all calls on to the
 * wrapped callback.
 */
internal class TouchWindowCallback(
    private val delegate: Window.Callback,
    private val activityRef: WeakReference<Activity>,
    private val touchTracker: TouchTracker
) : Window.Callback by delegate {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The tracker sees the event first. Once the activity is collected, events pass through
        // untracked.
        activityRef.get()?.let { touchTracker.handleTouchEvent(event, it) }
        return delegate.dispatchTouchEvent(event)
    }
}
