/*
 * History entry of type SYSTEM that holds one state text.
 */
package com.syvinor.shake.internal.domain.models

class SystemEvent : ActivityHistoryEvent(EventType.SYSTEM) {
    var state: String? = null
}
