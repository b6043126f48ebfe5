package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Builds view model factories. Each call fetches its dependencies again from ServiceLocator and
 * ShakeState, so a factory gets whatever those provide at that moment. Nearly every factory also
 * receives the new-chats fetch use case.
 */
internal object ViewModelFactory3 {

    /**
     * Returns a ChatViewModelFactory holding the api, the chat fetch, the user store, storage, the
     * client, read-marking and analytics.
     */
    fun createSettingsScreenViewModel(): ChatViewModelFactory {

        val application = ShakeState.getApplication()

        val api = ServiceLocator.provideApi()
        val fetchChatsUseCase = ServiceLocator.provideFetchChatsUseCase()
        val userStore = ServiceLocator.provideUserStore()
        val storage = ServiceLocator.provideStorage()
        val client = ServiceLocator.provideClient()
        val markAllMessagesAsReadUseCase = ServiceLocator.provideMarkAllMessagesAsReadUseCase()
        val shakeAnalytics = ServiceLocator.provideShakeAnalytics()


        return ChatViewModelFactory(
            application,
            api,
            fetchChatsUseCase,
            userStore,
            storage,
            client,
            markAllMessagesAsReadUseCase,
            shakeAnalytics
        )
    }

    fun createSettingsViewModel(): ViewModelFactory {
        val application = ShakeState.getApplication()

        return ViewModelFactory(application)
    }

    /**
     * The report is passed through as given. NewChatFragment calls this with the report it
     * assembles from the report holder.
     */
    fun createReportSubmitViewModel(shakeReport: ShakeReport): ViewModelFactory2 {

        val application = ShakeState.getApplication()

        val noChatNotificationsUseCase = ServiceLocator.provideNoChatNotificationsUseCase()
        val fetchNewChatsUseCase = ServiceLocator.provideFetchNewChatsUseCase()
        val markAllMessagesAsReadUseCase = ServiceLocator.provideMarkAllMessagesAsReadUseCase()

        return ViewModelFactory2(
            application,
            shakeReport,
            noChatNotificationsUseCase,
            fetchNewChatsUseCase,
            markAllMessagesAsReadUseCase
        )
    }

    fun createReportFormViewModel(shakeReport: ShakeReport): ReportViewModelFactory {


        val application = ShakeState.getApplication()

        // The form is read from the report configuration current at this call. Factories made
        // earlier keep the form they were given.
        val shakeForm = ShakeState.getGlobalConfiguration().shakeForm

        val reportSubmitFlowManager = ServiceLocator.provideReportSubmitFlowManager()

        val submitReportUseCase = ServiceLocator.provideSubmitReportUseCase()

        val fetchNewChatsUseCase = ServiceLocator.provideFetchNewChatsUseCase()

        return ReportViewModelFactory(
            application,
            shakeReport,
            shakeForm,
            reportSubmitFlowManager,
            submitReportUseCase,
            fetchNewChatsUseCase
        )
    }

    /**
     * Unlike the other methods, this returns the view model itself rather than a factory.
     */
    fun createReportCacheViewModel(shakeReport: ShakeReport): ReportCacheViewModel {
        val application = ShakeState.getApplication()

        val reportChatNamePublisher = ServiceLocator.provideReportChatNamePublisher()

        val lifecycleManager = ServiceLocator.provideLifecycleManager()

        val fetchNewChatsUseCase = ServiceLocator.provideFetchNewChatsUseCase()

        return ReportCacheViewModel(
            application,
            shakeReport,
            reportChatNamePublisher,
            lifecycleManager,
            fetchNewChatsUseCase
        )
    }

    fun createReportUploadViewModel(shakeReport: ShakeReport): ShakeReportViewModelFactory {
        val application = ShakeState.getApplication()

        val sendPendingReportUseCase = ServiceLocator.provideSendPendingReportUseCase()

        val fetchNewChatsUseCase = ServiceLocator.provideFetchNewChatsUseCase()

        return ShakeReportViewModelFactory(
            application,
            shakeReport,
            sendPendingReportUseCase,
            fetchNewChatsUseCase
        )
    }

    /**
     * emptyMessageId and items are passed through unchanged, together with the debug events use
     * case.
     */
    fun createListViewModel(
        emptyMessageId: Int,
        items: ArrayList<LabeledText>
    ): ListViewModelFactory {

        val application = ShakeState.getApplication()

        val getDebugEventsUseCase = ServiceLocator.provideGetDebugEventsUseCase()

        val fetchNewChatsUseCase = ServiceLocator.provideFetchNewChatsUseCase()

        return ListViewModelFactory(
            application,
            emptyMessageId,
            items,
            getDebugEventsUseCase,
            fetchNewChatsUseCase
        )
    }

    /**
     * Only ticketId comes from the caller; every other dependency comes from ServiceLocator. The
     * arguments are positional, so their order must follow the TicketViewModelFactory constructor.
     */
    fun createTicketViewModel(ticketId: String): TicketViewModelFactory {


        val application = ShakeState.getApplication()

        val shakeMessageMapping = ServiceLocator.provideShakeMessageMapping()

        val chatMessageMapper = ServiceLocator.provideChatMessageMapper()

        val screenOrientationListener = ServiceLocator.provideScreenOrientationListener()

        val fetchMessagesUseCase = ServiceLocator.provideFetchMessagesUseCase()

        val fetchTicketUseCase = ServiceLocator.provideFetchTicketUseCase()

        val fetchNewChatsUseCase = ServiceLocator.provideFetchNewChatsUseCase()

        val ticketNotificationsUseCase = ServiceLocator.provideTicketNotificationsUseCase()

        val submitMessageUseCase = ServiceLocator.provideSubmitMessageUseCase()

        val markMessageAsReadUseCase = ServiceLocator.provideMarkMessageAsReadUseCase()

        val eventLogger = ServiceLocator.provideEventLogger()

        val userStore = ServiceLocator.provideUserStore()

        return TicketViewModelFactory(
            application,
            ticketId,
            shakeMessageMapping,
            chatMessageMapper,
            screenOrientationListener,
            fetchMessagesUseCase,
            fetchTicketUseCase,
            fetchNewChatsUseCase,
            ticketNotificationsUseCase,
            submitMessageUseCase,
            markMessageAsReadUseCase,
            eventLogger,
            userStore
        )
    }
}
