/*
 * One chat message in the API's JSON, with snake_case keys mapped by SerializedName.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.SerializedName

data class ApiChatMessage(
    val id: String,
    val message: String?,
    @SerializedName("ticket_id") val ticketId: String?,
    @SerializedName("sender_id") val senderId: String?,
    val timestamp: String?
)
