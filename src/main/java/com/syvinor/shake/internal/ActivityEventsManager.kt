/*
 * Stores activity lifecycle events through ShakeDao and reads them back from it, keeping no copy
 * here.
 */
package com.syvinor.shake.internal

import android.app.Activity
import com.syvinor.shake.internal.domain.models.ActivityEvent

/**
 * Records the host app's activity lifecycle changes (started, resumed, ...).
 */
class ActivityEventsManager(
    private val shakeDao: ShakeDao,
    private val featureFlagProvider: FeatureFlagProvider
) {
    val activityEvents: List<ActivityEvent>
        get() = shakeDao.getActivityEvents()

    /**
     * Nothing is stored when activity history is off or ActivityUtils.isOtherActivity rejects the
     * activity. Only the simple class name is kept, not the activity instance.
     */
    fun record(activity: Activity, method: String) {
        if (!featureFlagProvider.isActivityHistoryEnabled() || !ActivityUtils.isOtherActivity(activity)) return
        val activityEvent = ActivityEvent()
        activityEvent.activity = activity.javaClass.simpleName
        activityEvent.method = method
        activityEvent.timestamp = DateUtils.getCurrentTimestamp()
        shakeDao.insertActivityEvent(activityEvent)
    }
}
