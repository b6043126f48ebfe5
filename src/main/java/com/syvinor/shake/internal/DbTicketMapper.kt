package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.Ticket

/**
 * Maps stored tickets to the domain model, with the time since the ticket was reported.
 */
class DbTicketMapper(private val timeAgoSource: TimeAgoSource) {

    fun toTicket(dbTicket: DbTicket): Ticket {
        val ticket = Ticket()
        ticket.id = dbTicket.id
        ticket.screenshot = dbTicket.screenshot
        ticket.timestamp = dbTicket.time
        // timeFrame is worked out at mapping time, so a ticket held for a while shows an old age.
        ticket.timeFrame = timeAgoSource.getTimeAgo(dbTicket.time).toString()
        ticket.title = dbTicket.title
        ticket.type = dbTicket.type
        return ticket
    }
}
