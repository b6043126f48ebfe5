package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the toolbar title once the list is scrolled past its top, where the heading row shows it.
 */
internal class ToolbarTitleScrollListener(private val title: TextView?) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Scrolling up is possible only when the list is away from its top. INVISIBLE keeps the
        // title's space.
        title?.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    }
}
