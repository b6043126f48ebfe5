/*
 * Shows a horizontal, non-nested list of files inside one list entry. bind copies the component's
 * callbacks into the inner adapter and then submits its items. setFileItems writes the new list
 * back to the component and scrolls when the list grows.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R as ShakeResources
import com.syvinor.shake.internal.helpers.SpeedyLinearLayoutManager

internal class FileListViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    /**
     * Must be assigned before bind or setFileItems runs, or the lateinit access throws.
     */
    lateinit var component: FileListComponent

    private val recyclerView = itemView.findViewById<RecyclerView>(ShakeResources.id.shake_sdk_recycler_files)
    private val layoutManager = SpeedyLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

    private val adapter = FileListAdapter()

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun bind() {
        adapter.setOnRetry(component.onRetry)
        adapter.setOnPrimaryAction(component.onPrimaryAction)
        adapter.setOnItemSelected(component.onItemSelected)
        adapter.setOnSecondaryAction(component.onSecondaryAction)
        adapter.setOnItemRemoved(component.onItemRemoved)

        @Suppress("UNCHECKED_CAST")
        setFileItems(component.items as List<FileItem>)
    }

    /**
     * The growth check uses the count from before submitList. With 2 shown and 3 submitted it
     * scrolls; a list of equal or smaller size does not.
     */
    fun setFileItems(fileItems: List<FileItem>) {
        component.items = fileItems
        val size = fileItems.size
        val needsSmoothScrollToTop = adapter.itemCount < size

        adapter.submitList(fileItems)

        if (needsSmoothScrollToTop) {
            recyclerView.smoothScrollToPosition(adapter.itemCount)
        }
    }
}
