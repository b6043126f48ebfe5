/*
 * Keeps the views to hide from captures and the user's event filters. decorViews is handed out as
 * the registry's additional private views, and FilterRegistry holds one replaceable filter per
 * event kind; while a filter is unset, events pass through unchanged.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEvent
import com.syvinor.shake.network.NetworkRequestBuilder
import com.syvinor.shake.privacy.NetworkRequestsFilter
import com.syvinor.shake.privacy.NotificationEventsFilter

/**
 * Private views, private activity windows (their decor views) and the user's event filters.
 */
class PrivacyManager : PrivateViewRegistry {
    override val privateViews = WeakViewList()
    val decorViews = WeakViewList()
    override val additionalPrivateViews: WeakViewList
        get() = decorViews
    val filterRegistry = FilterRegistry()

    class FilterRegistry {
        // Volatile so that a filter set on one thread is seen by the threads that filter events.
        @Volatile
        private var networkRequestsFilter: NetworkRequestsFilter? = null

        @Volatile
        private var notificationEventsFilter: NotificationEventsFilter? = null

        fun update(filter: NetworkRequestsFilter?) {
            networkRequestsFilter = filter
        }

        fun update(filter: NotificationEventsFilter?) {
            notificationEventsFilter = filter
        }

        /** Null when the filter drops the request. */
        fun filter(request: NetworkRequest): NetworkRequest? {
            val filter = networkRequestsFilter ?: return request
            // The filter works on a builder filled from the request, with the header maps copied
            // so its changes don't reach the original's maps. The builder it returns is built into
            // the request that is kept, and a null return drops the request.
            val builder = NetworkRequestBuilder().setUrl(request.url).setMethod(request.method)
                .setStatusCode(request.statusCode).setDuration(request.duration).setTimestamp(request.timestamp)
                .setRequestBody(request.requestBody).setResponseBody(request.responseBody)
                .setRequestHeaders(HashMap(request.requestHeaders)).setResponseHeaders(HashMap(request.responseHeaders))
            return filter.filter(builder)?.build()
        }

        /** Null when the filter drops the event. */
        fun filter(event: NotificationEvent): NotificationEvent? =
            notificationEventsFilter.let { if (it == null) event else it.filter(event) }
    }
}
