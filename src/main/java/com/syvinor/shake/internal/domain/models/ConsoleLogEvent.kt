/*
 * History entry of type CONSOLE_LOG that holds one console message.
 */
package com.syvinor.shake.internal.domain.models

class ConsoleLogEvent : ActivityHistoryEvent(EventType.CONSOLE_LOG) {
    var message: String? = null
}
