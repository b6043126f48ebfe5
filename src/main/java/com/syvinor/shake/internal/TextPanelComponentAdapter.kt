/*
 * Builds rows for a text panel list from three view types: 9 for a panel, 11 for a heading and 0
 * for plain text. onCreateViewHolder picks the layout and holder class for a type. bindItem then
 * switches on the holder's itemViewType to cast it back, fetches the component at that position
 * and calls bind.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

class TextPanelComponentAdapter : ItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            9 -> {
                val v = inflater.inflate(R.layout.shake_sdk_component_panel, parent, false)
                PanelViewHolder(v)
            }

            11 -> {
                val v = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                TextHeadingViewHolder(v)
            }

            0 -> {
                val v = inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
                TextComponentViewHolder(v)
            }

            else -> {
                // A type other than 9, 11 or 0 has no layout here, so creation stops.
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    /**
     * The item at position must be the component class tied to the holder's type, or the cast
     * throws ClassCastException.
     */
    fun bindItem(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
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

            0 -> {
                holder as TextComponentViewHolder
                holder.component = getItem(position) as TextComponent
                holder.bind()

            }
        }
    }
}
