/*
 * Backs a ticket chat screen. On creation it cancels a pending job, launches a notification cancel
 * for the ticket, and starts collecting flows for the ticket, its messages, the chat participants
 * and an unread flag, each in viewModelScope. Message and participant emissions are cached in
 * fields, and each one rebuilds the whole item list: every message is mapped by its sender's role,
 * then group boundaries are flagged. The draft is held locally; setDraft updates the send flag and
 * submitDraft sends the stored text.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.launch

/**
 * Every collaborator is nullable, and each step reaches it through a safe call, so a null
 * collaborator just skips that step.
 */
internal class TicketChatViewModel(
    application: Application,
    private val ticketId: String,
    private val mobileSdkMapper: MobileSdkMessageMapper?,
    private val chatMapper: ChatMessageMapper?,
    private val observeTicketUseCase: ObserveTicketUseCase?,
    private val observeMessagesUseCase: FetchTicketUseCase?,
    private val observeParticipantsUseCase: ObserveChatParticipantsUseCase?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
    private val markReadUseCase: ChatNotificationCanceller?,
    private val sendDraftUseCase: TicketMessageSender?,
    private val sendMessageUseCase: ResendMessageUseCase?,
    private val refreshTicketUseCase: ReadTicketUseCase?,
    private val pendingJob: FetchChatNotificationsUseCase?
) : AndroidViewModel(application) {

    private val messagesLiveData = MutableLiveData<ItemList>()
    private val ticketLiveData = MutableLiveData<Ticket>()
    private val canSend = SingleLiveEvent<Boolean>()
    private val otherTicketsUnread = SingleLiveEvent<Boolean>()
    /**
     * Latest snapshots from the message and participant flows; both start empty, so a list built
     * before either emits has no items.
     */
    private var messages: List<ChatMessage> = mutableListOf()
    private var participants: List<ChatParticipant> = mutableListOf()
    private var draft = ""

    init {
        cancelPendingJob()
        markAsRead()
        observeTicket()
        observeMessages()
        observeParticipants()
        observeUnread()
        // Posts a list built from whatever snapshots are held at this point, so observers get a
        // value even if no flow has emitted.
        updateMessageList()
    }

    private fun cancelPendingJob() = pendingJob?.cancel()

    private fun markAsRead() {
        viewModelScope.launch {
            markReadUseCase?.execute(ChatNotificationCanceller.Params(ticketId))
        }
    }

    fun startTicketSession() {
        // keep the ticketId in global state
        ShakeState.setTicketId(ticketId)
    }

    fun endTicketSession() {
        // clear the ticketId in global state
        ShakeState.setTicketId(null)
    }

    fun submitDraft() {
        viewModelScope.launch {
            sendDraftUseCase?.execute(TicketMessageSender.Params(ticketId, draft))
        }
    }

    private fun refreshTicket() {
        viewModelScope.launch {
            refreshTicketUseCase?.execute(ReadTicketUseCase.Params(ticketId))
        }
    }

    private fun observeTicket() {
        viewModelScope.launch {
            observeTicketUseCase?.execute(ObserveTicketUseCase.Params(ticketId))?.collect {
                ticketLiveData.value = it
            }
        }
    }

    private fun observeMessages() {
        viewModelScope.launch {
            observeMessagesUseCase?.execute(FetchTicketUseCase.Params(ticketId))?.collect {
                // Each emission replaces the snapshot, rebuilds the list and launches a ticket
                // read, so the read runs once per emission.
                messages = it
                updateMessageList()
                refreshTicket()
            }
        }
    }

    private fun observeParticipants() {
        viewModelScope.launch {
            observeParticipantsUseCase?.execute()?.collect {
                participants = it
                updateMessageList()
            }
        }
    }

    private fun observeUnread() {
        viewModelScope.launch {
            ticketUnreadUseCase?.execute(TicketUnreadUseCase.Params(ticketId))?.collect {
                otherTicketsUnread.value = it
            }
        }
    }

    fun getCanSend(): SingleLiveEvent<Boolean> = canSend

    fun getMessages(): MutableLiveData<ItemList> = messagesLiveData


    fun getOtherTicketsUnread(): SingleLiveEvent<Boolean> = otherTicketsUnread

    fun getTicket(): MutableLiveData<Ticket> = ticketLiveData

    /**
     * Passed to the SDK mapper as a callback; each call launches its own resend.
     */
    private fun syncMessage(message: String) {
        viewModelScope.launch {
            sendMessageUseCase?.execute(ResendMessageUseCase.Params(message))
        }
    }

    fun setDraft(message: String) {
        draft = message
        // A draft of only whitespace, such as "  ", sets canSend to false; submitDraft sends
        // whatever draft is stored, without checking this flag.
        canSend.value = draft.isNotBlank()
    }

    private fun updateMessageList() {
        val itemList = ItemList().apply {
            items.addAll(mapMessages())
        }

        // A fresh ItemList is posted on each rebuild rather than changing the previous one.
        messagesLiveData.value = itemList
    }

    private fun mapMessages(): List<Component> {
        val items = mutableListOf<Component>()
        messages.forEach { message ->
            val participant = participants.find { it.id == message.senderId }

            // A sender missing from participants gives a null role, so the message goes to
            // chatMapper.
            val listItem = when (participant?.role) {
                "MOBILE_SDK" -> mobileSdkMapper?.map(message, ::syncMessage)
                else -> chatMapper?.map(message)
            }

            // Messages whose mapper is null or returns null are left out.
            listItem?.let {
                items.add(it)
            }
        }

        // mark where each group of consecutive items with the same id starts and ends
        for (i in items.indices) {
            val it = items[i]

            // getOrNull returns null past either end, so the first and last items compare against
            // null. For ids A, A, B, firstInGroup is true, false, true and lastInGroup is false,
            // true, true.
            val before = items.getOrNull(i-1)
            val after = items.getOrNull(i+1)

            if (it is ChatMessageItem) {
                it.firstInGroup = before?.id != it.id
                it.lastInGroup = after?.id != it.id
            }

            if (it is ChatRecipientMessageItem) {
                // The same boundary rule sets selected and expanded on recipient items.
                it.selected = before?.id != it.id
                it.expanded = after?.id != it.id
            }
        }

        return items
    }
}
