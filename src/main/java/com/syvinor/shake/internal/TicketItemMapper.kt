package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

/**
 * Maps the user's tickets to the home list's ticket rows; a tap hands on the ticket id.
 */
internal class TicketItemMapper {

    fun map(tickets: List<Ticket>, onPressed: (String) -> Unit): List<TicketItemComponent> =
        tickets.map {
            // A null id, title, type or time frame becomes an empty string. The fifth argument is
            // always null.
            TicketItemComponent(it.id ?: "", it.title ?: "", it.type ?: "", it.timeFrame ?: "", null, onPressed = onPressed)
        }
}
