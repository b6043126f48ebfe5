/*
 * Draws one sent chat message as a card with text, time, status or error, and corner shape. The
 * card color is set once at construction. bind() reads the component, which must be assigned
 * before each call. It sets which single footer view is visible and rebuilds the corner shape for
 * the message's place in its group.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R

internal class ChatBubbleSenderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * This is lateinit, so calling bind() before assigning it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: ChatMessageItem

    private val senderBackground: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_bg)

    private val textView: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_text)

    private val timeView: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_time)
    private val status: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_status)
    private val error: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error)
    private val errorIcon: ImageView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error_icon)

    init {
        // With no theme loader, 0 gives a fully transparent card.
        senderBackground.setCardBackgroundColor(themeLoader?.accentColor ?: 0)
    }

    override fun bind(): Unit = with(component) {
        // Tapping reports the message id only while failed is true, the same state that shows the
        // error row.
        itemView.setOnSafeClickListener {
            if (failed) {
                onClick?.invoke(messageId)
            }
        }

        textView.text = text
        // When statusResId is null, the status keeps whatever text an earlier bind left, but every
        // branch below then hides it.
        statusResId?.let { status.text = itemView.context.getString(it) }

        // The time is formatted on every bind, even when the branch below hides it.
        timeView.text = DateUtils.formatDisplayDate(time)
        // The branches are checked in order, so a statusResId wins over failed, and failed wins
        // over lastInGroup; the last branch hides all four views.
        if (statusResId != null) {
            timeView.visibility = View.GONE
            status.visibility = View.VISIBLE
            error.visibility = View.GONE
            errorIcon.visibility = View.GONE
        } else if (failed) {
            timeView.visibility = View.GONE
            status.visibility = View.GONE
            error.visibility = View.VISIBLE
            errorIcon.visibility = View.VISIBLE
        } else if (lastInGroup) {
            timeView.visibility = View.VISIBLE
            status.visibility = View.GONE
            error.visibility = View.GONE
            errorIcon.visibility = View.GONE
        } else {
            timeView.visibility = View.GONE
            status.visibility = View.GONE
            error.visibility = View.GONE
            errorIcon.visibility = View.GONE
        }

        // With a radius of 12f and firstInGroup, three corners get 12 and the bottom-right is
        // square. Otherwise the top-left and bottom-left get 12 and the whole right side is
        // square.
        val radius = themeLoader?.borderRadius ?: 0f
        // When firstInGroup, only one corner is square; otherwise two corners are square.
        if (firstInGroup) {
            senderBackground.shapeAppearanceModel = senderBackground.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                .build()
        } else {
            senderBackground.shapeAppearanceModel = senderBackground.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                .build()
        }
    }
}
