/*
 * Holds recorded events in one list per kind. Each list starts empty and is filled in place,
 * because the properties are val and can't be replaced.
 */
package com.syvinor.shake.internal.domain.models

import java.io.Serializable

class ActivityHistory : Serializable {
    val logEvents: MutableList<LogEvent> = ArrayList()
    val consoleLogEvents: MutableList<ConsoleLogEvent> = ArrayList()
    val notificationEvents: MutableList<NotificationEventResource> = ArrayList()
    val networkRequests: MutableList<NetworkRequest> = ArrayList()
    val systemEvents: MutableList<SystemEvent> = ArrayList()
    val touchEvents: MutableList<TouchEvent> = ArrayList()
    val activityEvents: MutableList<ActivityEvent> = ArrayList()
}
