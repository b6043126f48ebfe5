package com.syvinor.shake.internal.domain.models

import java.io.Serializable

abstract class ActivityHistoryEvent(val activityHistoryEventType: EventType) :
    Comparable<ActivityHistoryEvent>, Serializable {

    /**
     * A null timestamp compares as empty text, so it sorts before every timestamped event.
     */
    var timestamp: String? = null

    // Timestamps share one UTC format, so text order is time order.
    override fun compareTo(other: ActivityHistoryEvent): Int =
        (timestamp ?: "").compareTo(other.timestamp ?: "")

    enum class EventType {
        LOG, CONSOLE_LOG, NOTIFICATION, NETWORK_REQUEST, SYSTEM, TOUCH, VIEW_CONTROLLER_HISTORY
    }
}
