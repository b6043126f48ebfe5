package com.syvinor.shake.internal.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * VideoView that takes whatever size its layout gives it, so a preview fills its card.
 */
class ScalingVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {

    /**
     * Unlike VideoView, no aspect ratio is kept. AT_MOST and EXACTLY take the spec's size, and
     * UNSPECIFIED gives 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }
}
