package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class TextComponentViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.shake_sdk_text_view)

    lateinit var component: TextComponent

    /**
     * Text falls back from text to the string resource in resId, then to an empty string when
     * both are null.
     */
    override fun bind() {
        textView.text = component.text
            ?: component.resId?.let { itemView.context.getText(it) }
                    ?: ""
    }
}
