/*
 * Maps chat list items to view holders by integer view type: 13 makes recipient bubbles, 12 makes
 * sender bubbles and 3 makes a logo row. Each type inflates its own layout and binds by casting
 * the item at that position to the matching class. Any other type throws when a holder is created.
 * A payload-aware bind path lets sender bubbles be rebound from a new message object.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

class ChatAdapter : ItemAdapter() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            13 -> {
                ChatBubbleRecipientViewHolder(
                    inflater.inflate(
                        R.layout.shake_sdk_component_chat_recipient,
                        parent,
                        false
                    )
                )
            }
            12 -> {
                ChatBubbleSenderViewHolder(
                    inflater.inflate(
                        R.layout.shake_sdk_component_chat_sender,
                        parent,
                        false
                    )
                )
            }
            3 -> {
                LogoViewHolder(inflater.inflate(R.layout.shake_sdk_component_logo, parent, false))
            }
            else -> {
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            13 -> {
                holder as ChatBubbleRecipientViewHolder
                // The cast assumes the item's class matches its view type; a mismatch throws
                // ClassCastException.
                holder.component = getItem(position) as ChatRecipientMessageItem
                holder.bind()
            }
            12 -> {
                holder as ChatBubbleSenderViewHolder
                holder.component = getItem(position) as ChatMessageItem
                holder.bind()
            }
            3 -> {
                holder as LogoViewHolder
                holder.component = getItem(position) as LogoComponent
                holder.bind()
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the call defers to the superclass's full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        when (holder.itemViewType) {
            // Only sender bubbles handle payloads, and the first payload replaces the component:
            // payloads [msgB, msgC] bind msgB. Other types with payloads are left as they were.
            12 -> {
                holder as ChatBubbleSenderViewHolder
                holder.component = payloads[0] as ChatMessageItem
                holder.bind()
            }
        }
    }
}
