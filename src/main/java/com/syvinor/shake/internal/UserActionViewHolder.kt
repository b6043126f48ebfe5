/*
 * Binds a user action entry into a list row: its message text, an icon from a drawable resource
 * id, and taps forwarded to onPressed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R

class UserActionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Must be assigned before bind; reading it earlier throws.
     */
    lateinit var component: UserActionComponent

    private val content: TextView = itemView.findViewById(R.id.shake_sdk_user_actions_content)
    private var icon: ImageView = itemView.findViewById(R.id.shake_sdk_user_actions_icon)

    override fun bind() {
        itemView.setOnSafeClickListener { component.onPressed() }
        content.text = component.message
        icon.setImageResource(component.iconResId)
    }
}
