/*
 * Shows a console log entry's text in a list row and sends row clicks to its onPressed callback;
 * component must be set before bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class ConsoleLogViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val contentText: TextView = itemView.findViewById(R.id.shake_sdk_console_log_content)

    lateinit var component: ConsoleLogComponent

    override fun bind() {
        itemView.setOnSafeClickListener { component.onPressed.invoke() }
        contentText.text = component.text
    }
}
