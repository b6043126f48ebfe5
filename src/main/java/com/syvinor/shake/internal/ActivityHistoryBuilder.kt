/*
 * Gathers recorded events from the network, system, activity, log, notification and touch sources,
 * plus console logs when that flag is on, into one sorted list capped at 999 entries, then sorts
 * them by type into an ActivityHistory. buildActivityHistory calls collectHistoryEvents and walks
 * the result from its end, so the events last in sort order are kept first. It stops once the
 * summed serialized size reaches 5242880 bytes.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent

class ActivityHistoryBuilder(
    private val systemEventsRecorder: SystemEventsRecorder,
    private val touchTracker: TouchTracker,
    private val networkTracker: NetworkRequestDispatcher,
    private val activityEventsManager: ActivityEventsManager,
    private val logTracker: LogEventRecorder,
    private val consoleLogsManager: ConsoleLogDumper,
    private val notificationTracker: NotificationEventTracker,
    private val featureFlagProvider: FeatureFlagProvider
) {
    /**
     * Collects all events.
     *
     * @return List of [ActivityHistoryEvent].
     */
    private fun collectHistoryEvents(): MutableList<ActivityHistoryEvent> {
        // Declared var because the cap below replaces the list with a subList view of itself.
        var allEvents = mutableListOf<ActivityHistoryEvent>()
        // An exception from any source ends collection early; events added before it are still
        // returned, and they stay unsorted if the failure comes before the sort.
        try {
            val requestEvents = networkTracker.networkRequests
            allEvents.addAll(requestEvents)
            val systemEvents = systemEventsRecorder.systemEvents
            allEvents.addAll(systemEvents)
            val controllerEvents = activityEventsManager.activityEvents
            allEvents.addAll(controllerEvents)
            val logEvents = logTracker.logEvents
            allEvents.addAll(logEvents)
            val notificationEvents = notificationTracker.notificationEvents
            allEvents.addAll(notificationEvents)
            val touchEvents = touchTracker.touchEvents
            allEvents.addAll(touchEvents)
            if (featureFlagProvider.isConsoleLogsEnabled()) {
                // dumpConsoleLogs is called before storedLogs is read, and this order keeps that
                // sequence.
                consoleLogsManager.dumpConsoleLogs()
                val consoleLogEvents = consoleLogsManager.storedLogs
                allEvents.addAll(consoleLogEvents)
            }
            // Sorts by the natural ordering of ActivityHistoryEvent, so the cap below keeps the
            // last 999 in that order.
            allEvents.sort()
            if (allEvents.size > 999) {
                // For 1200 events this is subList(201, 1200), which keeps indices 201 to 1199, or
                // 999 events. The result is a view backed by the original list.
                allEvents = allEvents.subList(allEvents.size - 999, allEvents.size)
            }
        } catch (ex: Exception) {
            Logger.recordError("Failed to create activity history list.", ex)
        }
        return allEvents
    }

    /**
     * Creates an [ActivityHistory] populated with the collected events,
     * stopping once their total size reaches 5 MB.
     *
     * @return Instance of [ActivityHistory].
     */
    fun buildActivityHistory(): ActivityHistory {
        val history = ActivityHistory()
        val activityHistoryEvents = collectHistoryEvents()
        var eventsSizeSum = 0
        // Walking in reverse means the events dropped when the size budget runs out are the ones
        // earliest in sort order.
        for (event in activityHistoryEvents.reversed()) {
            val eventSize = ObjectSizeCalculator.serializedSize(event)
            // Events measuring zero bytes are skipped and never added to the history.
            if (eventSize == 0) {
                continue
            }
            eventsSizeSum += eventSize
            // 5242880 is 5 × 1024 × 1024. The check is inclusive: with a running sum of 5242000,
            // an event of 900 brings it to 5242900, so that event is not added and the partly
            // filled history is returned.
            if (eventsSizeSum >= 5242880) {
                return history
            }
            // Each cast relies on the event type matching the event's class; any other type falls
            // to else and is left out of the history.
            when (event.activityHistoryEventType) {
                ActivityHistoryEvent.EventType.LOG -> history.logEvents.add(event as LogEvent)
                ActivityHistoryEvent.EventType.CONSOLE_LOG -> history.consoleLogEvents.add(event as ConsoleLogEvent)
                ActivityHistoryEvent.EventType.NOTIFICATION -> history.notificationEvents.add(event as NotificationEventResource)
                ActivityHistoryEvent.EventType.NETWORK_REQUEST -> history.networkRequests.add(event as NetworkRequest)
                ActivityHistoryEvent.EventType.SYSTEM -> history.systemEvents.add(event as SystemEvent)
                ActivityHistoryEvent.EventType.TOUCH -> history.touchEvents.add(event as TouchEvent)
                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> history.activityEvents.add(event as ActivityEvent)
                else -> {}
            }
        }

        return history
    }
}
