/*
 * Binds a log entry's message and level text into a list row and forwards taps to the entry's
 * onPressed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

class CustomLogViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Must be assigned before bind; reading it earlier throws.
     */
    lateinit var component: LogComponent

    private val content: TextView = itemView.findViewById(R.id.shake_sdk_custom_log_content)
    private val warning: TextView = itemView.findViewById(R.id.shake_sdk_custom_log_warning)

    override fun bind() {
        itemView.setOnSafeClickListener { component.onPressed() }
        content.text = component.message
        warning.text = component.logLevel
    }
}
