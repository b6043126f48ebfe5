package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.SerializedName

/**
 * What changed since the last sync; lastSync is the value to send with the next one.
 */
data class FetchTicketsResponse(
    val tickets: List<Ticket>?,
    val messages: List<ApiChatMessage>?,
    val participants: List<Participant>?,
    @SerializedName("last_sync") val lastSync: Long?
) {
    /**
     * read is a primitive boolean, so a missing read field parses as false. Snake-case JSON names
     * map to the camel-case properties.
     */
    data class Ticket(
        val id: String,
        val title: String?,
        val screenshot: String?,
        val time: String?,
        val type: String?,
        @SerializedName("last_activity") val lastActivity: String?,
        val read: Boolean
    )

    data class Participant(val id: String, val name: String?, val role: String?)
}
