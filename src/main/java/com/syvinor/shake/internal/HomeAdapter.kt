/*
 * Maps numeric view types to layouts and view holders for a home screen list, then binds each
 * holder by casting the item at its position to the component type paired with that view type.
 * Creation and binding must agree on the same six numbers (0, 3, 8, 9, 10, 11). An unknown type
 * throws on creation but is silently ignored on binding.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class HomeAdapter : ItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The inflater comes from the parent's context, and attachToRoot is false because
        // RecyclerView attaches each row view itself.
        val inflater = LayoutInflater.from(parent.context)

        // Any view type outside the six listed ends in a RuntimeException, so every item type this
        // adapter reports must be one of them.
        return when (viewType) {
            0 -> {
                val view =
                    inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
                TextComponentViewHolder(view)
            }

            8 -> {
                val view =
                    inflater.inflate(R.layout.shake_sdk_component_ticket_item, parent, false)
                TicketItemViewHolder(view)
            }

            3 -> {
                val view =
                    inflater.inflate(R.layout.shake_sdk_component_logo, parent, false)
                LogoViewHolder(view)
            }

            9 -> {
                val view =
                    inflater.inflate(R.layout.shake_sdk_component_panel, parent, false)
                PanelViewHolder(view)
            }

            10 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_pending_item, parent, false)
                PendingItemViewHolder(view)
            }

            11 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_heading,
                    parent,
                    false
                )
                TextHeadingViewHolder(view)
            }

            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only returns BaseViewHolder subclasses.
        bindComponent(viewHolder as BaseViewHolder, position)
    }

    @Suppress("UNCHECKED_CAST")
    fun bindComponent(holder: BaseViewHolder, position: Int) {
        // The branch follows the holder's own view type, not the item's. The item at position must
        // therefore be the component paired with that type, or the cast throws ClassCastException.
        when (holder.getItemViewType()) {
            0 -> {
                holder as TextComponentViewHolder
                holder.component = getItem(position) as TextComponent
                holder.bind()
            }

            8 -> {
                holder as TicketItemViewHolder
                holder.component = getItem(position) as TicketItemComponent
                holder.bind()
            }

            3 -> {
                holder as LogoViewHolder
                holder.component = getItem(position) as LogoComponent
                holder.bind()
            }

            9 -> {
                holder as PanelViewHolder
                holder.component = getItem(position) as PanelComponent
                holder.bind()
            }

            11 -> {
                holder as TextHeadingViewHolder
                holder.component = getItem(position) as HeadingComponent
                holder.bind()
            }

            // Type 10 pairs PendingItemViewHolder with PendingItemComponent, not TicketItemComponent,
            // which belongs to type 8.
            10 -> {
                holder as PendingItemViewHolder
                holder.component = getItem(position) as PendingItemComponent
                holder.bind()
            }

            else -> {
                // Not supported
            }
        }
    }
}
