/*
 * Shows one network traffic row. The title and status code are tinted with the component's color,
 * the status text is sized in sp, and a tap on the row is forwarded to the component.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R

internal class NetworkTrafficViewHolder(
    itemView: View,
    private val context: Context,
) : BaseViewHolder(itemView) {

    /**
     * Must be assigned before bind() runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: NetworkTrafficComponent

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_network_traffic_content)
    private val statusView: TextView = itemView.findViewById(R.id.shake_sdk_network_traffic_status_code)


    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed()
        }

        contentView.text = component.title
        statusView.text = component.statusCode

        // colorResId is a color resource id, resolved through the holder's context, and the same
        // color goes to both texts.
        val color = ContextCompat.getColor(context, component.colorResId)
        contentView.setTextColor(color)
        statusView.setTextColor(color)
        // statusTextSize is the status text size in sp.
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, component.statusTextSize)
    }
}
