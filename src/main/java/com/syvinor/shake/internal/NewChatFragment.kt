/*
 * Runs the screen for starting a new chat about a report. It builds a ShakeReport from the
 * invocation data, hands it to a NewChatViewModel and reflects that view model's LiveData in the
 * view. Messages fill a RecyclerView through ChatAdapter. An emitted chat ticket id is forwarded
 * to the listener to open that ticket's chat, the unread flag toggles a toolbar badge, and a
 * userMissing emission closes the screen. The send button hands the typed text to the view model.
 * All wiring happens in onViewCreated, so the view model exists before any click handler can reach
 * it.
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
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class NewChatFragment : BaseThemedFragment(R.layout.shake_sdk_chat_screen_fragment) {

    companion object

    /**
     * Stays null until onViewCreated assigns it, so every viewModel?. call made earlier does
     * nothing.
     */
    private var viewModel: NewChatViewModel? = null

    /**
     * Read once when the fragment is constructed. It may be null, and then onViewCreated falls
     * back to an empty ShakeReport.
     */
    private val reportHolder = ServiceLocator.getInvocationData()
    /**
     * Created with the fragment rather than the view, so the same adapter instance is attached
     * again whenever the view is rebuilt.
     */
    private var adapter = ChatAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses a new ShakeReport when there is no holder or no report. Screenshot and video are
        // then set from the holder, and become null when the holder is null, replacing whatever
        // the report carried.
        val report = (reportHolder?.report ?: ShakeReport()).apply {
            localScreenshot = reportHolder?.screenshot
            localVideo = reportHolder?.video
        }

        // Scoped to this fragment, so ViewModelProvider returns the existing NewChatViewModel when
        // the view is recreated, and the factory and this report are only used the first time.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactories.createNewChatViewModelFactory(report)
        )[NewChatViewModel::class.java]

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and avoids
        // stacking duplicate observers when it is recreated.
        viewModel?.messages?.observe(viewLifecycleOwner) { setupUi(it) }
        viewModel?.chatTicketId?.observe(viewLifecycleOwner) { showChatScreen(it) }
        viewModel?.unreadState?.observe(viewLifecycleOwner) { showUnreadBadge(it) }
        viewModel?.userMissing?.observe(viewLifecycleOwner) { exitScreen(it) }

        setupToolbar()
        setupMessageList()

        // Styling also empties the message input, since styleInputBar sets its text to an empty
        // string.
        styleSendButton()
        styleInputBar()
    }

    private fun styleInputBar() {
        val inputMessageBg = view?.findViewById<MaterialCardView>((R.id.shake_sdk_input_message_bg))


        inputMessageBg?.apply {
            // Missing theme values fall back to 0, which means a transparent card with no corner
            // radius and no elevation.
            setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
            radius = themeLoader?.borderRadius ?: 0F
            elevation = themeLoader?.elevation ?: 0F
        }

        val messageInput = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)
        messageInput?.setText("")

    }

    private fun styleSendButton() {
        val sendButton = view?.findViewById<ImageButton>((R.id.shake_sdk_send_message_button))
        val sendMessageInput = view?.findViewById<EditText>((R.id.shake_sdk_send_message_input))



        sendButton?.apply {
            // SRC_IN recolours the icon to the accent text colour while keeping its shape, and the
            // accent colour tints the background behind it.
            setColorFilter(themeLoader?.accentTextColor ?: 0, PorterDuff.Mode.SRC_IN)
            backgroundTintList = ColorStateList.valueOf(themeLoader?.accentColor ?: 0)

            // Each click dims the button to 30% alpha and disables both the button and the input
            // before the message is sent.
            setOnSafeClickListener {
                alpha = 0.3f
                isEnabled = false
                sendMessageInput?.isEnabled = false

                // The text is read here before the field is cleared on the next step, so the view
                // model receives what the user typed.
                viewModel?.sendMessage(sendMessageInput?.text.toString())

                sendMessageInput?.setText("")
            }
        }
    }

    private fun setupToolbar() {
        val toolbarRoot =
            view?.findViewById<FrameLayout?>(R.id.shake_sdk_toolbar_root)

        val toolbar =
            toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        toolbar?.navigationIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back) }
        toolbar?.setNavigationOnClickListener { notifyBack() }

        // Returning true consumes the close item click once notifyClose has run.
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            notifyClose()
            true
        }

        val toolbarTitle =
            toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)

        toolbarTitle?.text = context?.getText(R.string.shake_sdk_new_chat_title)
    }

    private fun setupMessageList() {
        // With stackFromEnd, a short list sits at the bottom like a chat, and because
        // reverseLayout is off the oldest message stays at the top.
        val layoutManager = LinearLayoutManager(context).apply {
            reverseLayout = false
            stackFromEnd = true
        }

        val list = view?.findViewById<RecyclerView>(R.id.shake_sdk_chat_screen_recyclerview)
        list?.apply {
            this.layoutManager = layoutManager
            adapter = this@NewChatFragment.adapter
        }

        // Keep the newest message in view when items are added
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Always jumps to the last item, wherever the insert landed. For example, inserting 2
            // items into a list of 5 gives itemCount 7 and scrolls to position 6.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                list?.scrollToPosition(adapter.itemCount - 1)
            }
        })
    }

    private fun showUnreadBadge(visible: Boolean) {
        val toolbarRoot =
            view?.findViewById<FrameLayout?>(R.id.shake_sdk_toolbar_root)
        val badgeView =
            toolbarRoot?.findViewById<ImageView?>(R.id.shake_sdk_toolbar_badge)

        if (visible) {
            badgeView?.visibility = View.VISIBLE
        } else {
            badgeView?.visibility = View.GONE
        }
    }

    private fun setupUi(itemList: ItemList) {
        adapter.submitList(itemList.items)
    }

    private fun showChatScreen(ticketId: String) {
        // Every chatTicketId emission opens the chat screen of that ticket.
        listener?.openChatScreen(ticketId)
    }

    /**
     * Every userMissing emission closes the screen, whatever Boolean it carries.
     */
    private fun exitScreen(event: Boolean) {
        listener?.closeScreen()
    }
}
