package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Builds view model factories. Each call fetches its dependencies again from ServiceLocator and
 * ShakeState, so a factory gets whatever those provide at that moment. Nearly every factory also
 * receives the new-chats fetch use case.
 */
internal object ViewModelFactories {

    /**
     * Returns a HomeViewModelFactory holding the api, the chat fetch, the user store, storage, the
     * client, read-marking and analytics.
     */
    fun createHomeViewModelFactory(): HomeViewModelFactory {

        val application = ShakeState.getApplication()

        val api = ServiceLocator.getTicketMapper2()
        val fetchChatsUseCase = ServiceLocator.getShakeGestureDetector()
        val userStore = ServiceLocator.getFetchChatNotificationsUseCase()
        val storage = ServiceLocator.getLowMemoryListener()
        val client = ServiceLocator.getAppStateListener()
        val markAllMessagesAsReadUseCase = ServiceLocator.getObserveUserUseCase()
        val shakeAnalytics = ServiceLocator.getReportCollector()


        return HomeViewModelFactory(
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

    fun createTicketMarkViewModelFactory(): TicketMarkViewModelFactory {
        val application = ShakeState.getApplication()

        return TicketMarkViewModelFactory(application)
    }

    /**
     * The report is passed through as given. NewChatFragment calls this with the report it
     * assembles from the report holder.
     */
    fun createNewChatViewModelFactory(shakeReport: ShakeReport): NewChatViewModelFactory {

        val application = ShakeState.getApplication()

        val noChatNotificationsUseCase = ServiceLocator.getShakeScreenshotListener()
        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()
        val markAllMessagesAsReadUseCase = ServiceLocator.getObserveUserUseCase()

        return NewChatViewModelFactory(
            application,
            shakeReport,
            noChatNotificationsUseCase,
            fetchNewChatsUseCase,
            markAllMessagesAsReadUseCase
        )
    }

    fun createReportViewModelFactory(shakeReport: ShakeReport): ReportViewModelFactory {


        val application = ShakeState.getApplication()

        // The form is read from the report configuration current at this call. Factories made
        // earlier keep the form they were given.
        val shakeForm = ShakeState.getGlobalConfiguration().shakeForm

        val reportSubmitFlowManager = ServiceLocator.getChatNotificationController()

        val submitReportUseCase = ServiceLocator.getShakeNetworkMonitor()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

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

        val reportChatNamePublisher = ServiceLocator.getShakeChatNotifier()

        val lifecycleManager = ServiceLocator.getAppLifecycleOwner()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

        return ReportCacheViewModel(
            application,
            shakeReport,
            reportChatNamePublisher,
            lifecycleManager,
            fetchNewChatsUseCase
        )
    }

    fun createHistoryViewModelFactory(shakeReport: ShakeReport): HistoryViewModelFactory {
        val application = ShakeState.getApplication()

        val sendPendingReportUseCase = ServiceLocator.getShakeExceptionHandler()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

        return HistoryViewModelFactory(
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
    fun createListViewModelFactory(
        emptyMessageId: Int,
        items: ArrayList<LabeledText>
    ): ListViewModelFactory {

        val application = ShakeState.getApplication()

        val getDebugEventsUseCase = ServiceLocator.getActivityHistoryLogWriter()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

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
     * arguments are positional, so their order must follow the TicketChatViewModelFactory constructor.
     */
    fun createTicketChatViewModelFactory(ticketId: String): TicketChatViewModelFactory {


        val application = ShakeState.getApplication()

        val shakeMessageMapping = ServiceLocator.getMobileSdkMessageMapper()

        val chatMessageMapper = ServiceLocator.getChatMessageMapper()

        val screenOrientationListener = ServiceLocator.getScreenOrientationListener()

        val fetchMessagesUseCase = ServiceLocator.getFetchTicketUseCase()

        val fetchTicketUseCase = ServiceLocator.getTicketAccessUseCase()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

        val ticketNotificationsUseCase = ServiceLocator.getChatNotificationCanceller()

        val submitMessageUseCase = ServiceLocator.getTicketMessageSender()

        val markMessageAsReadUseCase = ServiceLocator.getMarkMessageReadUseCase()

        val eventLogger = ServiceLocator.getNotificationEventRecorder()

        val userStore = ServiceLocator.getFetchChatNotificationsUseCase()

        return TicketChatViewModelFactory(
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
