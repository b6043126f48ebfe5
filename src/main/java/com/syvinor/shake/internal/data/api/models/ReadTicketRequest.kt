/*
 * Request body naming the ticket to mark read, as ticket_id.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.SerializedName

data class ReadTicketRequest(@SerializedName("ticket_id") val ticketId: String)
