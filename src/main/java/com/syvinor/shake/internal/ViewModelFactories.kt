/*
 * Assembles each screen's view model factory from ShakeState's application and dependencies
 * fetched from ServiceLocator. Caller values such as the report, the title and items, or the
 * ticket id pass straight through. The object keeps no state between calls, so every method can be
 * called on its own in any order. Most methods return a factory for ViewModelProvider, as
 * NewChatFragment uses. createReportCacheViewModel instead constructs the view model directly.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Builds view model factories. Each call fetches its dependencies again from ServiceLocator and
 * ShakeState, so a factory gets whatever those provide at that moment. Nearly every factory also
 * receives the ticket unread use case.
 */
internal object ViewModelFactories {

    /**
     * Returns a HomeViewModelFactory holding the two ticket mappers, the chat notifications fetch,
     * the ticket, reply and user observers and the sync.
     */
    fun createHomeViewModelFactory(): HomeViewModelFactory {

        val application = ShakeState.getApplication()

        val mapper = ServiceLocator.getPendingTicketMapper()
        val ticketItemMapper = ServiceLocator.getTicketItemMapper()
        val fetchChatNotificationsUseCase = ServiceLocator.getFetchChatNotificationsUseCase()
        val observeTicketsUseCase = ServiceLocator.getObserveTicketsUseCase()
        // The pending reports observer fills the ticket replies slot, and the report collector
        // fills the sync slot. Because the arguments are positional, their order must match the
        // HomeViewModelFactory constructor.
        val observeTicketsRepliesUseCase = ServiceLocator.getObservePendingReportsUseCase()
        val observeUserUseCase = ServiceLocator.getObserveUserUseCase()
        val syncUseCase = ServiceLocator.getReportCollector()


        return HomeViewModelFactory(
            application,
            mapper,
            ticketItemMapper,
            fetchChatNotificationsUseCase,
            observeTicketsUseCase,
            observeTicketsRepliesUseCase,
            observeUserUseCase,
            syncUseCase
        )
    }

    /**
     * Ticket marking needs only the application, so no use case is fetched.
     */
    fun createTicketMarkViewModelFactory(): TicketMarkViewModelFactory {
        val application = ShakeState.getApplication()

        return TicketMarkViewModelFactory(application)
    }

    /**
     * The report comes from the caller, for example the one NewChatFragment assembles from the
     * invocation data; the start chat, unread and user observer use cases come from
     * ServiceLocator.
     */
    fun createNewChatViewModelFactory(shakeReport: ShakeReport): NewChatViewModelFactory {

        val application = ShakeState.getApplication()

        val startChatUseCase = ServiceLocator.getStartChatUseCase()
        val ticketUnreadUseCase = ServiceLocator.getTicketUnreadUseCase()
        val observeUserUseCase = ServiceLocator.getObserveUserUseCase()

        return NewChatViewModelFactory(
            application,
            shakeReport,
            startChatUseCase,
            ticketUnreadUseCase,
            observeUserUseCase
        )
    }

    fun createReportViewModelFactory(shakeReport: ShakeReport): ReportViewModelFactory {


        val application = ShakeState.getApplication()

        // The form is read from the global configuration at call time, so the factory holds the
        // form configured at that moment.
        val shakeForm = ShakeState.getGlobalConfiguration().shakeForm

        val reportSender = ServiceLocator.getReportSender()

        // The network monitor is what fills the submit report slot of ReportViewModelFactory.
        val submitReportUseCase = ServiceLocator.getShakeNetworkMonitor()

        val ticketUnreadUseCase = ServiceLocator.getTicketUnreadUseCase()

        return ReportViewModelFactory(
            application,
            shakeReport,
            shakeForm,
            reportSender,
            submitReportUseCase,
            ticketUnreadUseCase
        )
    }

    /**
     * Unlike the other methods, this one builds the view model itself and passes it the
     * ViewModelStore obtained from ServiceLocator.
     */
    fun createReportCacheViewModel(shakeReport: ShakeReport): ReportCacheViewModel {
        val application = ShakeState.getApplication()

        val activityLifecycleRecorder = ServiceLocator.getActivityLifecycleRecorder()

        val viewModelStore = ServiceLocator.getViewModelStore()

        val ticketUnreadUseCase = ServiceLocator.getTicketUnreadUseCase()

        return ReportCacheViewModel(
            application,
            shakeReport,
            activityLifecycleRecorder,
            viewModelStore,
            ticketUnreadUseCase
        )
    }

    fun createHistoryViewModelFactory(shakeReport: ShakeReport): HistoryViewModelFactory {
        val application = ShakeState.getApplication()

        // The activity history file writer goes alongside the report, so the history screen
        // receives both from one call.
        val historyFileWriter = ServiceLocator.getActivityHistoryFileWriter()

        val ticketUnreadUseCase = ServiceLocator.getTicketUnreadUseCase()

        return HistoryViewModelFactory(
            application,
            shakeReport,
            historyFileWriter,
            ticketUnreadUseCase
        )
    }

    /**
     * title and items are passed through unchanged, together with the debug events use
     * case.
     */
    fun createListViewModelFactory(
        title: Int,
        items: ArrayList<LabeledText>
    ): ListViewModelFactory {

        val application = ShakeState.getApplication()

        // The activity history log writer fills the slot between the items and the unread use
        // case.
        val logWriter = ServiceLocator.getActivityHistoryLogWriter()

        val ticketUnreadUseCase = ServiceLocator.getTicketUnreadUseCase()

        return ListViewModelFactory(
            application,
            title,
            items,
            logWriter,
            ticketUnreadUseCase
        )
    }

    /**
     * Only ticketId comes from the caller; every other dependency comes from ServiceLocator. The
     * arguments are positional, so their order must follow the TicketChatViewModelFactory constructor.
     */
    fun createTicketChatViewModelFactory(ticketId: String): TicketChatViewModelFactory {


        val application = ShakeState.getApplication()

        // Eleven dependencies are looked up here, and each call to this method looks them all up
        // again.
        val mobileSdkMapper = ServiceLocator.getMobileSdkMessageMapper()

        val chatMessageMapper = ServiceLocator.getChatMessageMapper()

        val observeTicketUseCase = ServiceLocator.getObserveTicketUseCase()

        // The fetch ticket use case fills the messages observer slot of the factory.
        val observeMessagesUseCase = ServiceLocator.getFetchTicketUseCase()

        val observeParticipantsUseCase = ServiceLocator.getObserveChatParticipantsUseCase()

        val ticketUnreadUseCase = ServiceLocator.getTicketUnreadUseCase()

        val chatNotificationCanceller = ServiceLocator.getChatNotificationCanceller()

        val ticketMessageSender = ServiceLocator.getTicketMessageSender()

        val resendMessageUseCase = ServiceLocator.getResendMessageUseCase()

        val readTicketUseCase = ServiceLocator.getReadTicketUseCase()

        val fetchChatNotificationsUseCase = ServiceLocator.getFetchChatNotificationsUseCase()

        return TicketChatViewModelFactory(
            application,
            ticketId,
            mobileSdkMapper,
            chatMessageMapper,
            observeTicketUseCase,
            observeMessagesUseCase,
            observeParticipantsUseCase,
            ticketUnreadUseCase,
            chatNotificationCanceller,
            ticketMessageSender,
            resendMessageUseCase,
            readTicketUseCase,
            fetchChatNotificationsUseCase
        )
    }
}
