package com.syvinor.shake.privacy

import com.syvinor.shake.internal.domain.models.NotificationEvent

/**
 * Decides, before a notification event is stored, what is kept of it; null drops the event.
 */
fun interface NotificationEventsFilter {
    /**
     * The event may be changed in place and then returned, and those edits are what gets stored.
     */
    fun filter(event: NotificationEvent): NotificationEvent?
}
