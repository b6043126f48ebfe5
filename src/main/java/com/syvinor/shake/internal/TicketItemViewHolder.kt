/*
 * Fills a ticket row from its component and passes the ticket id to the component's onPressed on
 * tap.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

/**
 * A ticket on the home list; a tap opens its chat.
 */
internal class TicketItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Must be assigned before bind; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var component: TicketItemComponent

    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle)
    private val timeView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_time)

    override fun bind() {
        titleView.text = component.title
        subtitleView.text = component.subtitle
        timeView.text = component.time
        // Carries the component's enabled flag onto the whole row.
        itemView.isEnabled = component.isEnabled
        itemView.setOnSafeClickListener { component.onPressed(component.ticketId) }
    }
}
