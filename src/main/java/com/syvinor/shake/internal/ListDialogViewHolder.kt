package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(listDialogItem: ListDialogItem, onClick: ((ListDialogItem) -> Unit)?) {
        // The click callback is set again on every bind so it always refers to the item now bound.
        itemView.setOnSafeClickListener {
            onClick?.invoke(listDialogItem)
        }
        // With no icon the image is cleared, so a recycled row shows no old item's icon.
        itemView.findViewById<ImageView>(R.id.shake_sdk_list_dialog_icon).let {
            it.setImageDrawable(listDialogItem.icon)
        }
        itemView.findViewById<TextView>(R.id.shake_sdk_list_dialog_text).text =
            listDialogItem.text
    }
}
