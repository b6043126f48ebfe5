/*
 * Shows a panel component's items in a nested vertical list. The item view itself must be a
 * RecyclerView, and component must be set before bind, which replaces the adapter's items and
 * redraws every row.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The home panel: its action buttons in a list of their own.
 */
internal class PanelViewHolder(itemView: View) : BaseViewHolder(itemView) {

    lateinit var component: PanelComponent

    private val adapter = ButtonPanelAdapter()

    init {
        (itemView as RecyclerView).layoutManager = LinearLayoutManager(itemView.context)
        itemView.adapter = adapter
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind() {
        adapter.items = component.items as List<PanelItem>
        adapter.notifyDataSetChanged()
    }
}
