/*
 * Base adapter for component lists: it takes each row's view type from its Component item and
 * diffs rows for list updates, while subclasses supply the holders. An item that is not a
 * Component makes getItemViewType throw.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the component list adapters; the view type of a row is the type code its item carries.
 */
abstract class ItemAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    override fun getItemViewType(position: Int): Int = (getItem(position) as Component).viewType

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // Rows match when they are the same object, or share class, id and tag; an id of -1
            // never matches, so such rows are replaced.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
                oldItem === newItem || (oldItem is Component && newItem is Component &&
                    oldItem.javaClass == newItem.javaClass && oldItem.id != -1 &&
                    oldItem.id == newItem.id && oldItem.tag == newItem.tag)

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }
    }
}
