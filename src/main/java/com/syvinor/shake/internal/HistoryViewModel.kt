/*
 * Builds the activity history list for one report. It merges every event list of the report's
 * activity history, drops the types the user has hidden, sorts the rest in descending order and
 * turns each event into a row component. Tapping a row posts a title paired with labelled detail
 * rows. Toggling a filter rebuilds the whole list. share writes the visible rows to a text file on
 * the IO dispatcher and then posts the file. Apart from the report, the hidden-type set is the
 * only state the list depends on.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent.EventType
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Activity History screen: one row per recorded event of the report, newest first, filtered by
 * event type; a tap opens the event's details.
 */
internal class HistoryViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val historyFileWriter: ActivityHistoryFileWriter?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
) : AndroidViewModel(application) {

    /**
     * A new ItemList replaces the old one on every filter change; because it is set through value,
     * updateUi has to run on the main thread.
     */
    val uiState = MutableLiveData<ItemList>()
    /**
     * Each detail event pairs the filter's title resource with the ArrayList of LabeledText rows
     * built by details.
     */
    val networkRequestDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val systemEventDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val notificationDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val logDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val consoleLogDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val touchDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val activityDetail = SingleLiveEvent<Pair<Any, Any?>>()
    val shareFileEvent = SingleLiveEvent<File>()
    val unreadBadgeEvent = MutableLiveData<Boolean>()

    /**
     * The LinkedHashMap's insertion order fixes the order of entries in the filter dialog; each
     * type maps to its label string.
     */
    private val filters = linkedMapOf(
        EventType.NETWORK_REQUEST to R.string.shake_sdk_history_filter_network,
        EventType.SYSTEM to R.string.shake_sdk_history_filter_system,
        EventType.NOTIFICATION to R.string.shake_sdk_history_filter_notifications,
        EventType.LOG to R.string.shake_sdk_history_filter_logs,
        EventType.CONSOLE_LOG to R.string.shake_sdk_history_filter_console_logs,
        EventType.TOUCH to R.string.shake_sdk_history_filter_touches,
        EventType.VIEW_CONTROLLER_HISTORY to R.string.shake_sdk_history_filter_screens,
    )
    /**
     * Starts empty, so every type shows until the user unticks one; the set lives only as long as
     * this view model.
     */
    private val hiddenTypes = mutableSetOf<EventType>()

    init {
        updateUi()
    }

    /**
     * An entry is checked when its type is not hidden; for example, after toggleFilter(LOG, false)
     * the logs entry comes back unchecked.
     */
    fun filterItems(): List<ToggleListDialogItem> =
        filters.map { (type, title) -> ToggleListDialogItem(type, title, type !in hiddenTypes) }

    fun toggleFilter(type: EventType, checked: Boolean) {
        // Because this is a set, removing an absent type or adding a type that is already hidden
        // changes nothing.
        if (checked) hiddenTypes.remove(type) else hiddenTypes.add(type)
        updateUi()
    }

    fun share() {
        // Built on the calling thread from the current filters, so the export matches what is
        // shown when share is called; each line is the raw timestamp followed by the same text the
        // row shows.
        val rows = visibleEvents().joinToString("\n") { "${it.timestamp} ${rowText(it)}" }
        // Mode 0 is Context.MODE_PRIVATE, and the file name is fixed, so every share targets the
        // same path in the private attachments directory.
        val file = File(getApplication<Application>().getDir("attachments", 0), "activity_history.txt")
        viewModelScope.launch(Dispatchers.IO) {
            // When no writer was supplied nothing is written, but the file is still posted;
            // postValue is needed because this runs off the main thread.
            historyFileWriter?.execute(ActivityHistoryFileWriter.Params(file.path, rows))
            shareFileEvent.postValue(file)
        }
    }

    private fun visibleEvents(): List<ActivityHistoryEvent> {
        // A report without activity history yields no events, which leaves only the heading.
        val history = shakeReport.activityHistory ?: return emptyList()
        val events = mutableListOf<ActivityHistoryEvent>()
        events.addAll(history.networkRequests)
        events.addAll(history.systemEvents)
        events.addAll(history.notificationEvents)
        events.addAll(history.logEvents)
        events.addAll(history.consoleLogEvents)
        events.addAll(history.touchEvents)
        events.addAll(history.activityEvents)
        // Filtering runs after the merge, so a hidden type is dropped whichever list it came from;
        // the order comes from the events' own natural ordering, reversed.
        return events.filter { it.activityHistoryEventType !in hiddenTypes }.sortedDescending()
    }

    private fun updateUi() {
        val itemList = ItemList()
        // The heading always comes first, so the list is never empty, even with every type hidden.
        itemList.items.add(HeadingComponent(R.string.shake_sdk_activity_history_screen_title))
        visibleEvents().forEach { itemList.items.add(createRow(it)) }
        uiState.value = itemList
    }

    /**
     * The row labels and the share export both use this text, so they match. String templates
     * print a null field as the word null, except a touch event's property, which becomes empty
     * and is trimmed away.
     */
    private fun rowText(event: ActivityHistoryEvent): String = when (event) {
        is NetworkRequest -> "${event.method} ${event.url}"
        is SystemEvent -> "${event.state}"
        is NotificationEventResource -> "${event.title}: ${event.description}"
        is LogEvent -> "${event.level} ${event.message}"
        is ConsoleLogEvent -> "${event.message}"
        is TouchEvent -> "${event.touchType} ${event.className} ${event.property ?: ""}".trim()
        is ActivityEvent -> "${event.activity} ${event.method}"
        else -> ""
    }

    private fun createRow(event: ActivityHistoryEvent): Any = when (event) {
        is NetworkRequest -> {
            // The status code is turned into text and parsed back, so a missing or non-numeric
            // code becomes 0 and gets the error color. For example, 404 falls outside 200..399 and
            // gets the error color, while 302 keeps the primary text color.
            val code = "${event.statusCode}".toIntOrNull() ?: 0
            val color = if (code in 200..399) R.color.shake_sdk_primary_text_color else R.color.shake_sdk_error_color
            // The click lambda captures this event, so a tap always opens the details of the
            // request the row was built for.
            NetworkTrafficComponent(rowText(event), "${event.statusCode}", color, 14f, {
                networkRequestDetail.value = R.string.shake_sdk_history_filter_network to details(
                    R.string.shake_sdk_history_label_url to event.url,
                    R.string.shake_sdk_history_label_method to event.method,
                    R.string.shake_sdk_history_label_status_code to event.statusCode,
                    R.string.shake_sdk_history_label_time to event.timestamp,
                    R.string.shake_sdk_history_label_duration to event.duration,
                    R.string.shake_sdk_history_label_request_headers to event.requestHeaders,
                    R.string.shake_sdk_history_label_request_body to event.requestBody,
                    R.string.shake_sdk_history_label_response_headers to event.responseHeaders,
                    R.string.shake_sdk_history_label_response_body to event.responseBody,
                )
            })
        }
        is SystemEvent -> SystemEventComponent(rowText(event), {
            systemEventDetail.value = R.string.shake_sdk_history_filter_system to details(
                R.string.shake_sdk_history_label_state to event.state,
                R.string.shake_sdk_history_label_time to event.timestamp,
            )
        })
        is NotificationEventResource -> NotificationComponent(rowText(event), {
            notificationDetail.value = R.string.shake_sdk_history_filter_notifications to details(
                R.string.shake_sdk_history_label_title to event.title,
                R.string.shake_sdk_history_label_description to event.description,
                R.string.shake_sdk_history_label_time to event.timestamp,
            )
        })
        is LogEvent -> LogComponent(event.message ?: "", "${event.level}", {
            logDetail.value = R.string.shake_sdk_history_filter_logs to details(
                R.string.shake_sdk_history_label_level to event.level,
                R.string.shake_sdk_history_label_message to event.message,
                R.string.shake_sdk_history_label_time to event.timestamp,
            )
        })
        is ConsoleLogEvent -> ConsoleLogComponent(rowText(event), {
            consoleLogDetail.value = R.string.shake_sdk_history_filter_console_logs to details(
                R.string.shake_sdk_history_label_message to event.message,
                R.string.shake_sdk_history_label_time to event.timestamp,
            )
        })
        is TouchEvent -> UserActionComponent(rowText(event), R.drawable.shake_sdk_history_ic_touch, {
            touchDetail.value = R.string.shake_sdk_history_filter_touches to details(
                R.string.shake_sdk_history_label_touch_type to event.touchType,
                R.string.shake_sdk_history_label_view to event.className,
                R.string.shake_sdk_history_label_property to event.property,
                R.string.shake_sdk_history_label_time to event.timestamp,
            )
        })
        else -> UserViewComponent(rowText(event), {
            val activityEvent = event as ActivityEvent
            activityDetail.value = R.string.shake_sdk_history_filter_screens to details(
                R.string.shake_sdk_history_label_screen to activityEvent.activity,
                R.string.shake_sdk_history_label_lifecycle to activityEvent.method,
                R.string.shake_sdk_history_label_time to activityEvent.timestamp,
            )
        })
    }

    /**
     * Turns label-value pairs into LabeledText rows: a null value becomes an empty string and any
     * other value goes through toString.
     */
    private fun details(vararg rows: Pair<Int, Any?>): ArrayList<Any?> =
        ArrayList(rows.map { LabeledText(it.first, it.second?.toString() ?: "") })
}
