/*
 * History entry of type NOTIFICATION, with a title and a description.
 */
package com.syvinor.shake.internal.domain.models

class NotificationEventResource : ActivityHistoryEvent(EventType.NOTIFICATION) {
    var title: String? = null
    var description: String? = null
}
