/*
 * Builds a bottom sheet listing toggle items under a title string resource, with ShakeDialog
 * supplying the sheet itself. The click listener is copied into the adapter when the content view
 * is built, so setOnItemClickListener must be called before createDialog; a later call never
 * reaches the adapter.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

/**
 * title is a string resource id, which is passed to TextView.setText.
 */
internal class ToggleDialog(private val title: Int, private val items: List<ToggleListDialogItem>) :
    ShakeDialog() {
    private var onItemClick: ((ToggleListDialogItem, Boolean) -> Unit)? = null
    fun setOnItemClickListener(onItemClick: ((ToggleListDialogItem, Boolean) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    override fun createContentView(inflater: LayoutInflater): View {
        val content = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null)
        val dialogTitle = content.findViewById<TextView>(R.id.shake_sdk_dialog_title)
        dialogTitle.setText(title)
        val itemAdapter = ToggleItemAdapter()
        itemAdapter.clickListener = onItemClick
        // The adapter gets its own mutable copy of the list, so adding or removing entries there
        // leaves the caller's list unchanged.
        itemAdapter.items = items.toMutableList()
        val dialogItems = content.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
        dialogItems.layoutManager = LinearLayoutManager(content.context)
        dialogItems.adapter = itemAdapter
        return content
    }
}
