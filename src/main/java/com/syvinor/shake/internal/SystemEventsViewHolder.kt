/*
 * Shows a system event's title and routes taps to its onPressed; component must be set before
 * bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class SystemEventsViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var component: SystemEventComponent

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_system_events_content)

    override fun bind() {
        itemView.setOnSafeClickListener { component.onPressed() }
        contentView.text = component.title
    }
}
