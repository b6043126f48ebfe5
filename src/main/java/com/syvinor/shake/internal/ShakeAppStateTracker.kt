package com.syvinor.shake.internal

import android.app.Application

internal class ShakeAppStateTracker(
    private val application: Application,
    private val networkTypeNames: NetworkTypeNames
) : ActivityLifecycleAdapter()
