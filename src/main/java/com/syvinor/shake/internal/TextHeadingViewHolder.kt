/*
 * Binds a HeadingComponent to one text view, preferring the string resource over the text.
 * component must be set before bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class TextHeadingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val headingView: TextView = itemView.findViewById(R.id.shake_sdk_text_heading)
    lateinit var component: HeadingComponent
    override fun bind() {
        headingView.text = component.resId?.let { itemView.context.getString(it) } ?: component.text
    }
}
