/*
 * Turns stored shake reports into tickets for display. It copies the screenshot, timestamp and
 * title, and turns the reported time into relative text from the injected time source.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketMapper(private val timeCalculator: TimeAgoSource) {

    fun toTickets(reports: List<ShakeReport>) = reports.map { toTicket(it) }

    fun toTicket(report: ShakeReport): Ticket {
        val dataSource = timeCalculator.getTimeAgo(report.issueReportedTime)
        val ticket = Ticket()
        ticket.screenshot = report.localScreenshot
        ticket.timeFrame = dataSource.toString()
        ticket.timestamp = report.issueReportedTime
        ticket.title = report.title
        // Every mapped ticket gets an empty type.
        ticket.type = ""

        return ticket
    }
}
