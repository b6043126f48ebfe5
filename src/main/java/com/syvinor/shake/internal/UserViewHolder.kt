/*
 * Row that shows a user component's title and passes row taps to its onPressed handler.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class UserViewHolder(itemView: View) : BaseViewHolder(itemView) {

    lateinit var component: UserViewComponent

    // View elements
    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_user_view_content)

    /**
     * component must be assigned before bind(), or the lateinit read throws.
     */
    override fun bind() {
        itemView.setOnSafeClickListener { component.onPressed() }
        contentView.text = component.title
    }

}
