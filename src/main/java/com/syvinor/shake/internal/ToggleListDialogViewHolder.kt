/*
 * Binds a list row holding a title and a switch for a toggle item, and reports the user's switch
 * flips to onToggle with the item and its new state.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleListDialogViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Both views are looked up once, when the holder is created, and reused on every bind.
     */
    private val textView: TextView = itemView.findViewById(R.id.shake_sdk_activity_dialog_text)
    private val toggleSwitch: SwitchCompat =
        itemView.findViewById(R.id.shake_sdk_activity_dialog_switch)

    fun bind(
        toggleListDialogItem: ToggleListDialogItem,
        onToggle: ((ToggleListDialogItem, Boolean) -> Unit)?
    ) {
        // The switch state is set with no listener attached, so binding fires no onToggle.
        toggleSwitch.setOnCheckedChangeListener(null)
        toggleSwitch.isChecked = toggleListDialogItem.isChecked
        toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            onToggle?.invoke(toggleListDialogItem, isChecked)
        }
        // The title is read with getText from a string resource, so any styling in that resource
        // is kept.
        textView.text = itemView.context.getText(toggleListDialogItem.titleResId)
    }
}
