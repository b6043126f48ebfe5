/*
 * Renders a list of panel items as buttons, inflating one button layout per row and handing each
 * item to its view holder for binding.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ButtonPanelAdapter : RecyclerView.Adapter<PanelButtonViewHolder>() {

    var items: List<PanelItem> = ArrayList()
        set(value) {
            // Assigning a new list is the only refresh path here, and it redraws every row without
            // diffing.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PanelButtonViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelButtonViewHolder {
        val layout = R.layout.shake_sdk_item_panel_button
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        return PanelButtonViewHolder(view)
    }

}
