/*
 * Shows a notification's title in a row and calls the component's onPressed when the row is
 * tapped. The component must be assigned before bind().
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class NotificationsViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var component: NotificationComponent

    private val contentView: TextView =
        itemView.findViewById(R.id.shake_sdk_notification_content)

    override fun bind(): Unit = with(component) {
        itemView.setOnSafeClickListener {
            onPressed()
        }

        contentView.text = title
    }
}
