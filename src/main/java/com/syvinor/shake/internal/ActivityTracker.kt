/*
 * Keeps a Context for an activity tracker that so far declares only an empty companion object.
 */
package com.syvinor.shake.internal

import android.content.Context

internal class ActivityTracker(private val context: Context) {

    companion object
}
