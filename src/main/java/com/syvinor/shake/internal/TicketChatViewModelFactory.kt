/*
 * Builds TicketChatViewModel instances for ViewModelProvider. It carries the application, the
 * ticket id and a set of nullable mappers, use cases and helpers, and passes them in the same
 * order to the view model's constructor. The provider calls create with the requested class, and
 * only TicketChatViewModel or one of its supertypes is served.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketChatViewModelFactory(
    private val application: Application,
    private val ticketId: String,
    private val mobileSdkMapper: MobileSdkMessageMapper?,
    private val chatMapper: ChatMessageMapper?,
    private val observeTicketUseCase: ObserveTicketUseCase?,
    private val observeMessagesUseCase: FetchTicketUseCase?,
    private val observeParticipantsUseCase: ObserveChatParticipantsUseCase?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
    private val chatNotificationCanceller: ChatNotificationCanceller?,
    private val ticketMessageSender: TicketMessageSender?,
    private val resendMessageUseCase: ResendMessageUseCase?,
    private val readTicketUseCase: ReadTicketUseCase?,
    private val fetchChatNotificationsUseCase: FetchChatNotificationsUseCase?,
) : ViewModelProvider.Factory {

    /**
     * The unchecked cast holds because modelClass is assignable from TicketChatViewModel, so the
     * new instance is a T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TicketChatViewModel::class.java)) {
            return TicketChatViewModel(
                application,
                ticketId,
                mobileSdkMapper,
                chatMapper,
                observeTicketUseCase,
                observeMessagesUseCase,
                observeParticipantsUseCase,
                ticketUnreadUseCase,
                chatNotificationCanceller,
                ticketMessageSender,
                resendMessageUseCase,
                readTicketUseCase,
                fetchChatNotificationsUseCase,
            ) as T
        }
        // Any requested class that TicketChatViewModel cannot be assigned to, such as an unrelated
        // view model, ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
