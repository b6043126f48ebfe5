/*
 * Binds one PanelItem to a panel button row: a click invokes the item's onPressed, and the icon,
 * title and subtitle are filled from either direct values or resource ids.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelButtonViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val iconView = itemView.findViewById<ImageView>(R.id.shake_sdk_panel_button_image)
    private val titleView = itemView.findViewById<TextView>(R.id.shake_sdk_panel_button_title)
    private val subtitleView = itemView.findViewById<TextView>(R.id.shake_sdk_panel_button_subtitle)

    fun bind(item: PanelItem) {
        itemView.setOnSafeClickListener {
            item.onPressed?.invoke()
        }

        item.iconRes?.let { iconView.setImageResource(it) }
        // When both iconRes and icon are set, the drawable wins because it is applied second.
        item.icon?.let { iconView.setImageDrawable(it) }

        val label = item.title ?: item.titleRes?.let { itemView.context.getText(it) } ?: ""
        titleView.text = "${item.prefix} ${label}"

        // The subtitle row is hidden only when neither subtitle nor subtitleRes is set.
        if (item.subtitle != null || item.subtitleRes != null) {
            subtitleView.visibility = View.VISIBLE
        } else {
            subtitleView.visibility = View.GONE
        }

        val subtitle = item.subtitle
            ?: item.subtitleRes?.let { itemView.context.getText(it) } ?: ""
        subtitleView.text = subtitle.toString()
    }
}
