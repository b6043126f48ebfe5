/*
 * Activity history entry of type VIEW_CONTROLLER_HISTORY, holding an activity name and a method
 * name.
 */
package com.syvinor.shake.internal.domain.models

class ActivityEvent : ActivityHistoryEvent(EventType.VIEW_CONTROLLER_HISTORY) {
    var activity: String? = null
    var method: String? = null
}
