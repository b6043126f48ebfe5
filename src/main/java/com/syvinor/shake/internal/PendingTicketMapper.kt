package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

/**
 * Maps reports still waiting to upload to the home list's pending rows; the screenshot path rides
 * in the subtitle.
 */
internal class PendingTicketMapper {

    /**
     * A null title or time becomes the empty string. The holder then shows the no-description text
     * or the time as given.
     */
    fun mapTickets(tickets: List<Ticket>): List<PendingItemComponent> =
        tickets.map { PendingItemComponent(it.title ?: "", it.timeFrame ?: "", it.screenshot) }
}
