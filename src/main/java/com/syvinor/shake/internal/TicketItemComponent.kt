/*
 * Describes a ticket list row. Its default id hashes title plus time, so rows with equal title and
 * time share an id.
 */
package com.syvinor.shake.internal

class TicketItemComponent(
    val ticketId: String,
    val title: String,
    val subtitle: String,
    val time: String,
    val label: String?,
    val isEnabled: Boolean = true,
    val onPressed: ((String) -> Unit),
    id: Int = (title + time).hashCode(),
    tag: String = ""
) : Component(id, 8, tag)
