/*
 * Shows a ChatRecipientMessageItem as a card bubble. The view lookups and the card background
 * color are done once in init, while bind sets the text, time visibility and corner shape each
 * time it runs. The component field is lateinit and must be assigned before bind is called. Theme
 * values come from themeLoader and fall back to 0 when it is null.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R

internal class ChatBubbleRecipientViewHolder(itemView: View) : BaseViewHolder(itemView) {

    lateinit var component: ChatRecipientMessageItem

    private val cardView: MaterialCardView
    private val messageView: TextView
    private val timeView: TextView

    init {
        cardView = itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_bg)
        messageView = itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_text)
        timeView = itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_time)

        // A null themeLoader gives color 0, which as an ARGB int is fully transparent.
        cardView.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
    }

    override fun bind() {
        messageView.text = component.text
        timeView.text = DateUtils.formatDisplayDate(component.time)

        // The time label shows only for an expanded message, and GONE also gives up its layout
        // space.
        if (component.expanded) {
            timeView.visibility = View.VISIBLE
        } else {
            timeView.visibility = View.GONE
        }

        val borderRadius = themeLoader?.borderRadius ?: 0f
        // Selected bubbles round three corners and keep the bottom-left square, while unselected
        // ones also square the top-left. For example, a radius of 8 gives corners of 8, 8, 8, 0 or
        // 0, 8, 8, 0, clockwise from top-left.
        if (component.selected) {
            cardView.shapeAppearanceModel = cardView.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .build()
        } else {
            cardView.shapeAppearanceModel = cardView.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .build()
        }
    }
}
