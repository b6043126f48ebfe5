/*
 * Holds the application and the file storage and declares no behavior.
 */
package com.syvinor.shake.internal

import android.app.Application

internal class ShakeNetworkMonitor(
    private val application: Application,
    private val fileStorage: ShakeFileStorage
)
