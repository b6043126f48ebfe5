/*
 * Shows the chat for one ticket. It reads the "ticketId" argument and gets a view model for that
 * id. It then watches four view-model streams, which fill the message list, the toolbar title, the
 * send button state and the unread badge. Each edit of the input is pushed to the view model as
 * the draft. The send button submits that draft and clears the field. A ticket session starts in
 * onResume and ends in onPause.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Ticket

internal class ChatFragment :
    BaseThemedFragment(R.layout.shake_sdk_chat_screen_fragment) {

    /**
     * Null until onViewCreated assigns it, so any earlier lifecycle call through ?. does nothing.
     */
    private var viewModel: TicketChatViewModel? = null
    /**
     * Created once with the fragment rather than per view, so the same adapter is attached again
     * if the view is recreated.
     */
    private val adapter = ChatAdapter()

    override fun onPause() {
        super.onPause()
        viewModel?.endTicketSession()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.startTicketSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes an empty string, which is passed to the factory unchanged.
        val ticketId = arguments?.getString("ticketId") ?: ""
        // Scoped to this fragment, so ViewModelProvider returns the same instance for the
        // fragment's lifetime.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactories.createTicketChatViewModelFactory(ticketId),
        )[TicketChatViewModel::class.java]

        // Tied to viewLifecycleOwner, so these observers are removed when the view is destroyed.
        // LiveData only delivers once that owner is started, which is after the setup calls below
        // have finished.
        viewModel?.getMessages()?.observe(viewLifecycleOwner) { setupUi(it) }
        viewModel?.getTicket()?.observe(viewLifecycleOwner) { setupTitle(it) }
        viewModel?.getCanSend()?.observe(viewLifecycleOwner) { enableSendButton(it) }
        viewModel?.getOtherTicketsUnread()?.observe(viewLifecycleOwner) { showUnreadBadge(it) }

        setupToolbar()
        setupRecyclerView()
        setupSendButton()
        setupMessageInput()
    }

    private fun setupMessageInput() {
        val card = view?.findViewById<MaterialCardView>(R.id.shake_sdk_input_message_bg)
        card?.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
        card?.radius = themeLoader?.borderRadius ?: 0f
        card?.elevation = themeLoader?.elevation ?: 0f
        val input = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)
        input?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel?.setDraft(s.toString())
            }
        })
        // Clearing the field fires the watcher added above, so the view model's draft is reset to
        // an empty string.
        input?.setText("")
    }

    private fun setupRecyclerView() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_chat_screen_recyclerview)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.reverseLayout = false
        // With reverseLayout off and stackFromEnd on, items fill from the bottom, so a short chat
        // sits just above the input.
        layoutManager.stackFromEnd = true
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        // Keep the newest message in view when items are added.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Always scrolls to the last item, wherever the insert happened. For example,
                // inserting one item at position 0 into a list of 5 still scrolls to position 5.
                recyclerView?.scrollToPosition(adapter.itemCount - 1)
            }
        })
    }

    private fun setupSendButton() {
        val sendButton = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        val input = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)
        sendButton?.setColorFilter(
            themeLoader?.accentTextColor ?: 0,
            PorterDuff.Mode.SRC_IN,
        )
        sendButton?.backgroundTintList =
            ColorStateList.valueOf(themeLoader?.accentColor ?: 0)

        // The draft is submitted before the field is cleared. Clearing fires the watcher and
        // empties the draft, so reversing these two steps would submit an empty string.
        sendButton?.setOnSafeClickListener {
            viewModel?.submitDraft()
            input?.setText("")
        }
    }

    private fun setupToolbar() {
        val toolbar = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
            ?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        toolbar?.navigationIcon = context?.let {
            ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back)
        }

        toolbar?.setNavigationOnClickListener {
            notifyBack()
        }

        // Close menu item.
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            notifyClose()
            // Returning true marks the menu click as consumed.
            true
        }
    }

    private fun enableSendButton(enabled: Boolean) {
        val sendButton = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        if (enabled) {
            sendButton?.alpha = 1f
            sendButton?.isEnabled = true
        } else {
            // The disabled button stays visible at 30% opacity but ignores taps.
            sendButton?.alpha = 0.3f
            sendButton?.isEnabled = false
        }
    }

    private fun showUnreadBadge(show: Boolean) {
        val badge = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
            ?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        if (show) {
            badge?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no space in the toolbar.
            badge?.visibility = View.GONE
        }
    }

    private fun setupTitle(ticket: Ticket) {
        val title = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
            ?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        title?.text = ticket.title
    }

    private fun setupUi(shakeUi: ItemList) {
        adapter.submitList(shakeUi.items)
    }

    companion object
}
