/*
 * History entry of type LOG, with a message and a level text.
 */
package com.syvinor.shake.internal.domain.models

class LogEvent : ActivityHistoryEvent(EventType.LOG) {
    var message: String? = null
    var level: String? = null
}
