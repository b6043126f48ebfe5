/*
 * Binds one option row. The holder draws a themed rounded outline behind the option, sends clicks
 * to the component's onPressed callback, and shows the component's title text. The component must
 * be assigned before bind or the first click, because it is lateinit.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

internal class OptionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val optionBackground: View? = itemView.findViewById(R.id.shake_sdk_option_bg)
    private val optionText: TextView? = itemView.findViewById(R.id.shake_sdk_option_text)

    lateinit var component: OptionComponent

    init {
        itemView.clipToOutline = true
        // The lambda reads component only when a click happens, so assigning it after construction
        // is enough.
        itemView.setOnSafeClickListener { component.onPressed.invoke() }
        optionBackground?.background = createBorderDrawable()

    }

    private fun createBorderDrawable(): Drawable {
        // Without a theme loader the border is transparent with square corners, but the 2 dp
        // stroke width still applies.
        val strokeColor = themeLoader?.outlineColor ?: Color.TRANSPARENT
        val cornerRadius = themeLoader?.borderRadius ?: 0f
        val strokeWidth = ViewUtils.dpToPx(itemView.context, 2f).toInt()

        val border = GradientDrawable()
        border.setStroke(strokeWidth, strokeColor)
        border.cornerRadius = cornerRadius

        return border
    }

    override fun bind() {
        optionText?.text = itemView.context.getText(component.titleResId)
    }
}
