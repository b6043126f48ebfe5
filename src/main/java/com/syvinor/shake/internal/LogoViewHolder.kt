/*
 * Binds a logo row: a click anywhere on the item forwards to the component's onPressed, and the
 * icon and label are filled from the component's resource ids.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R

internal class LogoViewHolder(itemView: View) :
    BaseViewHolder(itemView) {
    
    /**
     * Must be assigned before bind runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: LogoComponent
    
    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed()
        }
        val imageLogo: ImageView = itemView.findViewById(R.id.shake_sdk_image_logo)
        val textLogo: TextView = itemView.findViewById(R.id.shake_sdk_text_logo)
        imageLogo.setImageResource(component.iconResId)
        textLogo.text = itemView.context.getText(component.stringResId)
    }
}
