/*
 * Adapter for bottom sheet rows built from ToggleListDialogItem, each inflated from the toggle
 * item layout. Binding gives the holder its item and the shared click listener, which receives the
 * item and a Boolean chosen by the holder.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

@SuppressLint("NotifyDataSetChanged")
internal class ToggleItemAdapter : RecyclerView.Adapter<ToggleListDialogViewHolder>() {

    /**
     * Only replacing the whole list refreshes the rows, and it redraws all of them. Editing the
     * current list in place does not.
     */
    var items: MutableList<ToggleListDialogItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is looked up at each bind, so a listener set later reaches only rows bound after that.
     */
    var clickListener: ((ToggleListDialogItem, Boolean) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ToggleListDialogViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToggleListDialogViewHolder {
        return ToggleListDialogViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.shake_sdk_bottom_sheet_dialog_toggle_item,
                        parent,
                        false
                )
        )
    }
}
