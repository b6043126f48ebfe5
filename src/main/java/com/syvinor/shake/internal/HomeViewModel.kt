/*
 * Builds the home screen's item list and republishes it whenever the user, tickets or ticket
 * replies change. Three coroutines in viewModelScope each collect one flow, store the latest value
 * in a field and call buildHome, which rebuilds the whole list from those fields plus the global
 * configuration and posts it to homeState. Button callbacks wired into the items fire one-shot
 * events. The chat and submit buttons first run the sync use case, then send their event on the
 * main thread.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomeViewModel(
    application: Application,
    private val mapper: PendingTicketMapper?,
    private val ticketItemMapper: TicketItemMapper?,
    private val fetchChatNotificationsUseCase: FetchChatNotificationsUseCase?,
    private val observeTicketsUseCase: ObserveTicketsUseCase?,
    private val observeTicketsRepliesUseCase: ObservePendingReportsUseCase?,
    private val observeUserUseCase: ObserveUserUseCase?,
    private val syncUseCase: ReportCollector?
) : AndroidViewModel(application) {

    /**
     * These hold the latest emissions and are only replaced whole by the collectors. buildHome
     * reads all three on every call, so a change in any one redraws the full list.
     */
    private var tickets: List<Ticket> = ArrayList()
    private var ticketReplies: List<Ticket> = ArrayList()
    private var user: User? = null

    val homeState = MutableLiveData<ItemList>()
    val openNewTicket = SingleLiveEvent<Boolean>()
    val selectedTicket = SingleLiveEvent<String>()
    val openNewChat = SingleLiveEvent<Boolean>()
    val openLogoLink = SingleLiveEvent<Boolean>()

    init {
        // This runs before any flow emits, so the first list has no tickets or replies. With user
        // still null, it also has no chat action.
        buildHome()

        observeUser()
        observeTickets()
        observeReplies()
    }

    /**
     * Observe current user.
     */
    private fun observeUser() {
        viewModelScope.launch {
            // If the use case is null, the safe call skips collection entirely and the field keeps
            // its initial value.
            observeUserUseCase?.execute()?.collect {
                user = it
                buildHome()
            }
        }
    }

    /**
     * Observe tickets changes.
     */
    private fun observeTickets() {
        viewModelScope.launch {
            observeTicketsUseCase?.execute()?.collect {
                tickets = it
                buildHome()
            }
        }
    }

    /**
     * Observe tickets replies changes.
     */
    private fun observeReplies() {
        viewModelScope.launch {
            observeTicketsRepliesUseCase?.execute()?.collect {
                ticketReplies = it
                buildHome()
                // Chat notifications are fetched on each replies emission, after the list has
                // already been rebuilt with the new replies.
                fetchChatNotificationsUseCase?.execute()
            }
        }
    }

    /**
     * Called when ticket is tapped and selected.
     */
    private fun onTicketPressed(ticketId: String) {
        selectedTicket.value = ticketId
    }

    /**
     * Called when logo button is tapped.
     */
    private fun onLogoPressed() {
        openLogoLink.value = true
    }

    /**
     * Called when start chat button is tapped.
     */
    private fun onStartChatPressed() {
        // Sync finishes before the open event is sent, so the observer opens chat only after data
        // is synced.
        viewModelScope.launch {
            syncUseCase?.execute()
            // LiveData's setValue must run on the main thread, so the event is posted there after
            // sync returns, whatever dispatcher sync left the coroutine on.
            withContext(Dispatchers.Main) {
                openNewChat.value = true
            }
        }
    }

    /**
     * Called when submit a new ticket is tapped and selected.
     */
    private fun onSubmitTicketPressed() {
        // Same order as onStartChatPressed: the new ticket screen is signalled only after sync
        // completes.
        viewModelScope.launch {
            syncUseCase?.execute()
            withContext(Dispatchers.Main) {
                openNewTicket.value = true
            }
        }
    }

    /**
     * The item order is heading, subtitle text, action panel, pending-reply items, ticket items,
     * then the logo last. Each call posts a new ItemList instead of changing the previous one.
     */
    private fun buildHome() {
        val itemList = ItemList()

        // The configuration is read on each rebuild, so changes to it show up on the next emission
        // from any observed flow.
        val homeTitle = ShakeState.getGlobalConfiguration().homeSubtitle
        val homeTitleValue = ShakeState.getGlobalConfiguration().homeSubtitleValue
        val actionItems = mapper?.mapTickets(ticketReplies)
        val ticketItems = ticketItemMapper?.map(tickets, ::onTicketPressed)

        itemList.items.add(HeadingComponent(R.string.shake_sdk_home_title))

        itemList.items.add(TextComponent(homeTitle, homeTitleValue))

        itemList.items.add(PanelComponent(buildActions()))

        // The mapper result is null only when the mapper itself is null; then that section is left
        // out.
        if (actionItems != null) {
            itemList.items.addAll(actionItems)
        }

        if (ticketItems != null) {
            itemList.items.addAll(ticketItems)
        }

        itemList.items.add(
            LogoComponent(
                R.string.shake_sdk_logo_text,
                R.drawable.shake_sdk_ic_logo_small,
                ::onLogoPressed
            )
        )

        homeState.value = itemList
    }

    private fun buildActions(): List<PanelItem> {
        val actionItems = mutableListOf<PanelItem>()

        // A null homeActions leaves the list empty, but the PanelComponent is still added with no
        // items.
        val actions = ShakeState.getGlobalConfiguration().homeActions
        actions?.forEach {
            if (it is ShakeHomeSubmitAction) {
                actionItems.add(
                    PanelItem(
                        it.iconValue,
                        it.icon,
                        it.titleValue,
                        it.title,
                        it.subtitleValue,
                        it.subtitle,
                        onPressed = ::onSubmitTicketPressed
                    )
                )
            } else if (it is ShakeHomeChatAction) {
                // Chat is offered only to an identified user
                if (!user?.userId.isNullOrEmpty()) {
                    // For example, a null user or a userId of "" skips the chat item, while "42"
                    // adds it.
                    actionItems.add(
                        PanelItem(
                            it.iconValue,
                            it.icon,
                            it.titleValue,
                            it.title,
                            it.subtitleValue,
                            it.subtitle,
                            onPressed = ::onStartChatPressed
                        )
                    )
                }
            } else {
                // Any other action type keeps its own handler, which is called directly with no
                // sync step first.
                actionItems.add(
                    PanelItem(
                        it.iconValue,
                        it.icon,
                        it.titleValue,
                        it.title,
                        it.subtitleValue,
                        it.subtitle,
                        onPressed = it.handler
                    )
                )
            }
        }

        return actionItems
    }
}
