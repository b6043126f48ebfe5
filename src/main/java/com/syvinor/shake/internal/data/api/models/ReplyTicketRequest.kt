/*
 * Body that posts one message to the ticket given by ticket_id.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.SerializedName

data class ReplyTicketRequest(@SerializedName("ticket_id") val ticketId: String, val message: String)
