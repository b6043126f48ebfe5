/*
 * On each finger lift while activity history is enabled, it finds the deepest visible view under
 * the touch and records its class. It also records the view's label, unless the view or an
 * ancestor is private. The event is queued in memory and a write is scheduled on the tracker's own
 * background thread. Reading touchEvents flushes the queue on the calling thread first, so the
 * result includes taps not yet written.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.syvinor.shake.internal.domain.models.TouchEvent
import java.util.concurrent.Executors

/**
 * Records taps as touch events. Events wait in memory until flushed to the database.
 */
class TouchTracker(
    private val shakeDao: ShakeDao,
    private val featureFlagProvider: FeatureFlagProvider,
    private val privacyManager: PrivacyManager
) {
    private val pendingEvents = mutableListOf<TouchEvent>()
    private val executor = Executors.newSingleThreadExecutor()

    val touchEvents: List<TouchEvent>
        get() {
            flushSync()
            return shakeDao.getTouchEvents()
        }

    fun handleTouchEvent(event: MotionEvent, activity: Activity) {
        if (!featureFlagProvider.isActivityHistoryEnabled() || event.actionMasked != MotionEvent.ACTION_UP) {
            return
        }
        val root = activity.window?.decorView ?: return
        // Raw screen coordinates match getLocationOnScreen in findTouchedView. The decor view is
        // the fallback when no child matches.
        val view = findTouchedView(root, event.rawX.toInt(), event.rawY.toInt()) ?: root
        val touchEvent = TouchEvent()
        touchEvent.className = view.javaClass.simpleName
        // A private view's label is not recorded
        if (!isPrivate(view)) {
            val label = ViewUtils.getViewLabel(view)
            touchEvent.propertyType = label.first
            touchEvent.property = label.second
        }
        touchEvent.touchType = "tap"
        touchEvent.timestamp = DateUtils.getCurrentTimestamp()
        synchronized(pendingEvents) { pendingEvents.add(touchEvent) }
        flush()
    }

    fun flush() {
        executor.execute { flushSync() }
    }

    fun flushSync() {
        // The queue is taken and cleared under the lock, so each event is inserted once even when
        // the background and calling threads flush together. The inserts run outside the lock.
        val events = synchronized(pendingEvents) { pendingEvents.toList().also { pendingEvents.clear() } }
        events.forEach { shakeDao.insertTouchEvent(it) }
    }

    fun clear() {
        // Drops only queued events; rows already stored stay.
        synchronized(pendingEvents) { pendingEvents.clear() }
    }

    private fun isPrivate(view: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (privacyManager.privateViews.contains(current) || privacyManager.decorViews.contains(current)) {
                return true
            }
            // Stops when the parent is not a View, above the root.
            current = current.parent as? View
        }
        return false
    }

    private fun findTouchedView(view: View, x: Int, y: Int): View? {
        // A view that is not visible hides its whole subtree.
        if (view.visibility != View.VISIBLE) return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The right and bottom edges are exclusive: a view at x 100 with width 50 covers x 100 to
        // 149.
        if (x < location[0] || y < location[1] || x >= location[0] + view.width || y >= location[1] + view.height) {
            return null
        }
        if (view is ViewGroup) {
            // Later children draw on top, so the last child that matches wins.
            for (i in view.childCount - 1 downTo 0) {
                findTouchedView(view.getChildAt(i), x, y)?.let { return it }
            }
        }
        return view
    }
}
