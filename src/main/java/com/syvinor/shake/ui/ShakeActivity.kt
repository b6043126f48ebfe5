/*
 * The single host for navigation. HomeViewModel events and the fragments' BaseFragmentListener
 * callbacks all end either in open(), which replaces the container's content, or in finish().
 * Screens opened from within go on the back stack, so back returns to the previous screen. The
 * screen chosen by the launch extra is placed without a back-stack entry, so backing out of it
 * closes the activity. The ServiceLocator's shared ViewModelStore is cleared only when the
 * activity is really finishing.
 */
package com.syvinor.shake.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.ShakeScreen
import com.syvinor.shake.internal.ActivityHistoryDetailFragment
import com.syvinor.shake.internal.ActivityHistoryFragment
import com.syvinor.shake.internal.ActivityUtils
import com.syvinor.shake.internal.BaseFragmentListener
import com.syvinor.shake.internal.ChatFragment
import com.syvinor.shake.internal.HomeAdapter
import com.syvinor.shake.internal.HomeViewModel
import com.syvinor.shake.internal.NewChatFragment
import com.syvinor.shake.internal.NewTicketFragment
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.internal.TicketMarkFragment
import com.syvinor.shake.internal.ViewModelFactories
import com.syvinor.shake.internal.domain.models.Attachment

/**
 * Holds the Shake screens: the home list itself, the others as fragments stacked over it.
 * The "shakeScreen" extra is 0 home, 1 new ticket, 3 the chat of "ticketId", 99 the configured default.
 */
class ShakeActivity : AppCompatActivity(), BaseFragmentListener {

    private val themeLoader = ServiceLocator.getShakeThemeLoader()
    private var homeViewModel: HomeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shake_sdk_activity)
        // Without a theme loader, the window keeps the background given by the layout and theme.
        themeLoader?.let { window.decorView.setBackgroundColor(it.backgroundColor) }
        setupHome()
        // setupHome runs on every creation so the observers attach again. The launch extra is used
        // only the first time, because the fragment manager restores its own screens after
        // recreation.
        if (savedInstanceState != null) return
        when (intent.getIntExtra("shakeScreen", 0)) {
            1 -> open(NewTicketFragment(), false)
            // A missing ticketId opens the chat with an empty id.
            3 -> openChat(intent.getStringExtra("ticketId") ?: "", false)
            // Any default other than HOME, including the case where the provider is null, opens a
            // new ticket.
            99 -> if (ServiceLocator.getFeatureFlagProvider()?.defaultScreen != ShakeScreen.HOME) open(NewTicketFragment(), false)
        }
    }

    private fun setupHome() {
        val toolbar = findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        val adapter = HomeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val viewModel = ViewModelProvider(this, ViewModelFactories.createHomeViewModelFactory())[HomeViewModel::class.java]
        // Each new home state replaces the adapter's list through submitList.
        viewModel.homeState.observe(this) { adapter.submitList(it.items) }
        viewModel.openNewTicket.observe(this) { open(NewTicketFragment(), true) }
        viewModel.openNewChat.observe(this) { open(NewChatFragment(), true) }
        viewModel.selectedTicket.observe(this) { openChat(it, true) }
        viewModel.openLogoLink.observe(this) { ActivityUtils.openUrl(this, getString(R.string.shake_sdk_logo_link)) }
        homeViewModel = viewModel
    }

    private fun open(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.shake_sdk_fragment_container, fragment)
        // Only back-stacked screens can later be popped by onBack.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun openChat(ticketId: String, addToBackStack: Boolean) {
        open(ChatFragment().apply { arguments = Bundle().apply { putString("ticketId", ticketId) } }, addToBackStack)
    }

    override fun onClose() {
        finish()
    }

    override fun onBack() {
        // Pops one screen if any is stacked, otherwise closes. After home, then new ticket, back
        // returns home; a chat opened from the launch extra has no entry, so back finishes.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    override fun openDetailScreen(title: Int, details: ArrayList<Any?>) {
        open(ActivityHistoryDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("detailFragmentTitle", title)
                // The details travel as a Serializable list, so its elements must be Serializable
                // for the arguments to be saved.
                putSerializable("detailFragment", details)
            }
        }, true)
    }

    override fun onRecordScreen() {
        // Sets the shared flag in ShakeState and then closes the screen.
        ShakeState.setScreenRecording(true)
        finish()
    }

    override fun onGrabScreenshot() {
        ShakeState.setScreenshotEnabled(true)
        finish()
    }

    override fun onAttachment(attachment: Attachment) {
        open(TicketMarkFragment().apply {
            // Passes only the attachment id, under the fragment's own key.
            arguments = Bundle().apply { putString(TicketMarkFragment.TICKET_ATTACHMENT_KEY, attachment.id) }
        }, true)
    }

    override fun onNavigateInspect() {
        open(ActivityHistoryFragment(), true)
    }

    override fun onFinish() {
        finish()
    }

    override fun openChatScreen(ticketId: String) {
        openChat(ticketId, true)
    }

    override fun closeScreen() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false on a configuration change, so the store survives rotation and is
        // cleared only when the activity ends for good.
        if (isFinishing) ServiceLocator.getViewModelStore()?.clear()
    }
}
