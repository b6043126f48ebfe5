/*
 * Tracks views without keeping them alive. Entries are weak references compared by identity: add
 * skips a view that is already present, and remove drops every entry that points at the given
 * view. Entries whose view was collected stay in the list until clear, but allViews skips them.
 */
package com.syvinor.shake.internal

import android.view.View
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * List that stores weak references to views.
 */
class WeakViewList {
    private val views = ArrayList<WeakReference<View>>()

    /**
     * Duplicates within one call are skipped too, because each view is checked after the earlier
     * ones were added.
     */
    fun add(vararg views: View) {
        views.forEach {
            if (!contains(it)) {
                this.views.add(WeakReference(it))
            }
        }
    }

    /**
     * A new list is built on each read, so later changes to this list do not affect a list already
     * returned.
     */
    val allViews: List<View>
        get() {
            val result: MutableList<View> = mutableListOf()
            views.forEach {
                it.get()?.let { view -> result.add(view) }
            }
            return result
        }

    fun contains(view: View): Boolean {
        views.forEach {
            if (it.get() === view) {
                return true
            }
        }
        return false
    }

    fun remove(vararg views: View) {
        views.forEach {
            val iterator = this.views.listIterator()
            while (iterator.hasNext()) {
                if (iterator.next().get() === it) {
                    iterator.remove()
                }
            }
        }
    }

    fun clear() {
        views.clear()
    }
}
