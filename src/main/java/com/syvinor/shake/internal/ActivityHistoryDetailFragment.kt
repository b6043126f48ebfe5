/*
 * Shows a detail screen built from a list of LabeledText entries passed in the fragment arguments,
 * with a toolbar offering back, share and close actions. onViewCreated wires the toolbar and list
 * first, then builds a ListViewModel from the "detailFragment" list and the "detailFragmentTitle"
 * string resource id. It then observes three streams: item lists feed the adapter, files go to
 * FileSharer for sharing, and a boolean shows or hides the toolbar badge. The share menu item
 * calls viewModel.share(); the resulting share action is handled by the share-file observer.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import java.io.File

internal class ActivityHistoryDetailFragment :
    BaseThemedFragment(R.layout.shake_sdk_activity_history_detail_fragment) {

    /**
     * Created by setupToolbar and attached to the list in setupRecyclerView. It stays null until
     * the toolbar has been set up.
     */
    private var titleScrollListener: ToolbarTitleScrollListener? = null
    private val adapter = InputComponentAdapter()
    /**
     * Assigned in onViewCreated only after setupToolbar runs. The share menu listener therefore
     * reads it at click time through a safe call instead of capturing it.
     */
    private var viewModel: ListViewModel? = null

    /**
     * Covers the unchecked cast of the serialized argument to ArrayList<LabeledText>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar setup must run first: it creates titleScrollListener, which setupRecyclerView hands
        // to the list. In the other order that step is skipped.
        setupToolbar()
        setupRecyclerView()
        val details =
            arguments?.getSerializable("detailFragment") as ArrayList<LabeledText>
        val title = arguments?.getInt("detailFragmentTitle") as Int
        viewModel = ViewModelProvider(this, ViewModelFactories.createListViewModelFactory(title, details)).get(ListViewModel::class.java)
        
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again each time the view is recreated.
        viewModel?.uiState?.observe(viewLifecycleOwner) { updateUI(it) }
        viewModel?.shareFileEvent?.observe(viewLifecycleOwner) { shareFile(it) }
        viewModel?.unreadBadgeEvent?.observe(viewLifecycleOwner) { showUnreadBadge(it) }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter
        if (titleScrollListener != null && recyclerView != null) {
            // This is the same listener instance that setupToolbar built around the toolbar title
            // view.
            recyclerView.addOnScrollListener(titleScrollListener!!)
        }
    }

    private fun setupToolbar() {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar?.menu?.clear()
        toolbar?.inflateMenu(R.menu.shake_sdk_menu_activity_history_detail)
        toolbar?.navigationIcon = context?.let {
            ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back)
        }
        toolbar?.setNavigationOnClickListener { notifyBack() }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_share)?.setOnMenuItemClickListener {
            viewModel?.share()
            true
        }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
            ?.setOnMenuItemClickListener {
                notifyClose()
                true
            }
        val titleView = toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        // Reads the same title resource id that is later passed to the view model factory, falling
        // back to 0 when there are no arguments.
        titleView?.text = context?.getString(
            arguments?.getInt("detailFragmentTitle") ?: 0
        );
        titleScrollListener = ToolbarTitleScrollListener(titleView)
    }

    private fun showUnreadBadge(visible: Boolean) {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val badge = toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        if (visible) {
            badge?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
            badge?.visibility = View.GONE
        }
    }
    
    private fun updateUI(itemList: ItemList) {
        adapter.submitList(itemList.items)
    }
    
    private fun shareFile(file: File) {
        // Does nothing when the fragment has no context, for example when it is detached.
        context?.let { FileSharer.shareFile(it, file) }
    }

    companion object
}
