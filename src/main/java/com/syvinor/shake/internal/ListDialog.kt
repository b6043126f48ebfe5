/*
 * Shows a list of choices in a dialog built by ShakeDialog: createContentView inflates the layout,
 * sets the title and fills a vertical RecyclerView with the given items. A tap dismisses the
 * dialog first and then passes the item to the listener, which is read on click and so may be set
 * after show.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

/**
 * Bottom sheet listing items to pick from; a pick closes it.
 */
internal class ListDialog(
    @StringRes private val titleRes: Int,
    private val title: String?,
    private val items: List<ListDialogItem>
) : ShakeDialog() {
    private var onItemClick: ((ListDialogItem) -> Unit)? = null

    fun setItemClickListener(onItemClick: ((ListDialogItem) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun show(context: android.content.Context?): ShakeDialog = createDialog(context)

    override fun createContentView(inflater: LayoutInflater): View {
        val content = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null)
        val dialogTitle = content.findViewById<TextView>(R.id.shake_sdk_dialog_title)
        // A non-null title string takes precedence over titleRes, and a titleRes of 0 keeps the
        // layout's own text.
        if (title != null) dialogTitle.text = title else if (titleRes != 0) dialogTitle.setText(titleRes)
        val adapter = ListDialogAdapter()
        adapter.items = items.toMutableList()
        adapter.clickListener = {
            dismiss()
            onItemClick?.invoke(it)
        }
        val dialogItems = content.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
        dialogItems.layoutManager = LinearLayoutManager(content.context)
        dialogItems.adapter = adapter
        return content
    }
}
