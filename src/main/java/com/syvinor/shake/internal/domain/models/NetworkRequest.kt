/*
 * History entry for one HTTP call. The headers default to empty maps rather than null, and
 * duration starts at zero.
 */
package com.syvinor.shake.internal.domain.models

class NetworkRequest : ActivityHistoryEvent(EventType.NETWORK_REQUEST) {
    var method: String? = null
    var statusCode: String? = null
    var url: String? = null
    var requestBody: String? = null
    var responseBody: String? = null
    var requestHeaders: Map<String, String?> = emptyMap()
    var responseHeaders: Map<String, String?> = emptyMap()
    var duration: Float = 0f
}
