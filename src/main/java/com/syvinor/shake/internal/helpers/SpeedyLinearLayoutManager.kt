/*
 * Replaces LinearLayoutManager's smooth scroll with a SpeedyScroller aimed at the requested
 * position and starts it 500 ms later on the RecyclerView. The scroller's time per pixel is a
 * fixed milliseconds-per-inch constant divided by the screen's density.
 */
package com.syvinor.shake.internal.helpers

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val linearSmoothScroller: LinearSmoothScroller =
            SpeedyScroller(recyclerView.context)
        // The target must be set before startSmoothScroll runs. Each call posts its own runnable,
        // so calls made within the delay each start a scroll in turn.
        linearSmoothScroller.targetPosition = position

        // The scroll is started after a 500 ms delay.
        recyclerView.postDelayed(
            {
                run {
                    startSmoothScroll(linearSmoothScroller)
                }
            },
            500
        )
    }

    class SpeedyScroller(context: Context?) :
        LinearSmoothScroller(context) {
        /**
         * At 480 dpi this gives 150 / 480 = 0.3125 ms per pixel, so a 1000 px scroll takes about
         * 312 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 150f
    }
}
