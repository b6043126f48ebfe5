/*
 * Shows the activity history screen of a report: a toolbar with filter, share and close actions
 * sits above a list fed by a HistoryViewModel. When the view is created, the fragment sets up the
 * toolbar and then the list. It then takes the current report from a ReportViewModel kept in a
 * store shared through ServiceLocator and passes it to a HistoryViewModel owned by this fragment.
 * LiveData streams from that view model drive list updates, detail navigation, file sharing and
 * the unread badge. The toolbar actions call back into the view model for sharing and for toggling
 * filters.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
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
import com.syvinor.shake.internal.domain.models.ShakeReport
import java.io.File

internal class ActivityHistoryFragment :
    BaseThemedFragment(R.layout.shake_sdk_activity_history_fragment) {

    private var viewModel: HistoryViewModel? = null
    private var reportViewModel: ReportViewModel? = null
    private val adapter = ActivityHistoryAdapter()
    private var scrollListener: ToolbarTitleScrollListener? = null
    /**
     * Read once, when the fragment is constructed. If it is null, no ReportViewModel is obtained
     * and the history is built from an empty ShakeReport.
     */
    private val viewModelStoreOwner = ServiceLocator.getViewModelStore()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar must be set up first because it creates scrollListener, which
        // setupRecyclerView attaches to the list. If the two calls were swapped, the list would
        // get no title scroll listener.
        setupToolbar()
        setupRecyclerView()

        // ViewModelProvider returns an existing ReportViewModel from the shared store when one is
        // there, so the empty ShakeReport given to the factory only seeds a newly created
        // instance.
        reportViewModel = viewModelStoreOwner?.let {
            ViewModelProvider(it, ViewModelFactories.createReportViewModelFactory(ShakeReport()))
                .get(ReportViewModel::class.java)
        }
        val shakeReport = reportViewModel?.getReport() ?: ShakeReport()

        // Unlike reportViewModel, this one is scoped to this fragment, so the history state lives
        // only as long as the fragment's own ViewModel store.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactories.createHistoryViewModelFactory(shakeReport)
        ).get(HistoryViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed,
        // so a recreated view gets fresh observers.
        viewModel?.uiState?.observe(viewLifecycleOwner, ::updateUI)
        // Every kind of detail stream ends in the same navigation handler, which expects a pair of
        // an Int and an ArrayList.
        viewModel?.networkRequestDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.systemEventDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.notificationDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.logDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.consoleLogDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.touchDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.activityDetail?.observe(viewLifecycleOwner, ::navigateDetailScreen)
        viewModel?.shareFileEvent?.observe(viewLifecycleOwner, ::shareFile)
        viewModel?.unreadBadgeEvent?.observe(viewLifecycleOwner, ::showUnreadBadge)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        // The listener is attached only if setupToolbar has already created it.
        scrollListener?.let { recyclerView?.addOnScrollListener(it) }
    }

    private fun setupToolbar() {
        val container = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = container?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        // Clearing before inflating keeps the menu free of duplicate items if the toolbar already
        // held a menu.
        toolbar?.menu?.clear()
        toolbar?.inflateMenu(R.menu.shake_sdk_menu_activity_history)
        toolbar?.navigationIcon = context?.let {
            ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back)
        }
        toolbar?.setNavigationOnClickListener { onNavigationClick() }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_filter)
            ?.setOnMenuItemClickListener { onFilterMenuClick(it) }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_share)
            ?.setOnMenuItemClickListener { onShareMenuClick(it) }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
            ?.setOnMenuItemClickListener { onCloseMenuClick(it) }

        val title = container?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        title?.text = context?.getString(R.string.shake_sdk_activity_history_screen_title)
        scrollListener = ToolbarTitleScrollListener(title)
    }

    /**
     * Each menu handler returns true to mark the click as consumed.
     */
    private fun onCloseMenuClick(item: MenuItem): Boolean {
        notifyClose()
        return true
    }

    private fun onShareMenuClick(item: MenuItem): Boolean {
        viewModel?.share()
        return true
    }

    private fun onFilterMenuClick(item: MenuItem): Boolean {
        showFilterDialog()
        return true
    }

    private fun onNavigationClick() {
        notifyBack()
    }

    private fun showFilterDialog() {
        // If filterItems() gives null, no dialog is shown.
        viewModel?.filterItems()?.let {
            ToggleDialog(R.string.shake_sdk_activity_history_dialog_filter_title, it)
                .apply {
                    // Each toggle passes the component's type and its new on or off state to the
                    // view model.
                    setOnItemClickListener { component, state ->
                        viewModel?.toggleFilter(component.type, state)
                    }
                }
                .createDialog(context)
                .show()
        }
    }

    /**
     * The pair must hold an Int first and an ArrayList second, or these casts throw
     * ClassCastException. While no listener is set, nothing happens.
     */
    private fun navigateDetailScreen(item: Pair<Any, Any?>) {
        listener?.openDetailScreen((item.first as Int), (item.second as ArrayList<Any?>))
    }

    private fun updateUI(item: ItemList) {
        adapter.submitList(item.items)
    }

    private fun shareFile(file: File) {
        // With no context, for example after the fragment is detached, the file is not shared.
        context?.let { FileSharer.shareFile(it, file) }
    }

    private fun showUnreadBadge(isVisible: Boolean) {
        view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)?.also {
            it.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)?.apply {
                // GONE rather than INVISIBLE, so a hidden badge takes no space in the toolbar
                // layout.
                visibility = if (isVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

}
