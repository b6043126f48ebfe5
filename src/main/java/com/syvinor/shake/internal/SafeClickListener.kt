/*
 * Click listener that drops clicks arriving within intervalMillis of the last accepted click.
 */
package com.syvinor.shake.internal

import android.os.SystemClock
import android.view.View

internal class SafeClickListener(
    private var intervalMillis: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Rejected clicks do not move lastClickTime. With the default 1000, clicks at 5000, 5600
        // and 6100 ms run only the first and the third.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return
        }

        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
