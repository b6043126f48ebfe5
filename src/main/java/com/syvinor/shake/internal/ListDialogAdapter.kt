/*
 * Binds ListDialogItem rows for a bottom sheet list. Each row is inflated from one layout, and its
 * holder gets the item and the shared click listener.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

@SuppressLint("NotifyDataSetChanged")
internal class ListDialogAdapter : RecyclerView.Adapter<ListDialogViewHolder>() {

    /**
     * Assigning a new list redraws every row. Changes made inside the current list are not shown
     * until something else notifies the adapter.
     */
    var items: MutableList<ListDialogItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is read each time a row binds, so rows bound earlier keep the value that was set then.
     * A null value is passed on to the holder.
     */
    var clickListener: ((ListDialogItem) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        return ListDialogViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.shake_sdk_bottom_sheet_dialog_list_item,
                        parent,
                        false
                )
        )
    }
}
