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

        val api = ServiceLocator.getPendingTicketMapper()
        val fetchChatsUseCase = ServiceLocator.getShakeGestureDetector()
        val userStore = ServiceLocator.getFetchChatNotificationsUseCase()
        val storage = ServiceLocator.getLowMemoryListener()
        val client = ServiceLocator.getObservePendingReportsUseCase()
        val markAllMessagesAsReadUseCase = ServiceLocator.getObserveUserUseCase()
        val shakeAnalytics = ServiceLocator.getReportCollector()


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

        val noChatNotificationsUseCase = ServiceLocator.getShakeScreenshotListener()
        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()
        val markAllMessagesAsReadUseCase = ServiceLocator.getObserveUserUseCase()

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

        val reportSubmitFlowManager = ServiceLocator.getReportSender()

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

        val reportChatNamePublisher = ServiceLocator.getActivityLifecycleRecorder()

        val lifecycleManager = ServiceLocator.getViewModelStore()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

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

        val sendPendingReportUseCase = ServiceLocator.getShakeExceptionHandler()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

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
     * arguments are positional, so their order must follow the TicketViewModelFactory constructor.
     */
    fun createTicketViewModel(ticketId: String): TicketViewModelFactory {


        val application = ShakeState.getApplication()

        val shakeMessageMapping = ServiceLocator.getMobileSdkMessageMapper()

        val chatMessageMapper = ServiceLocator.getChatMessageMapper()

        val screenOrientationListener = ServiceLocator.getScreenOrientationListener()

        val fetchMessagesUseCase = ServiceLocator.getFetchTicketUseCase()

        val fetchTicketUseCase = ServiceLocator.getObserveChatParticipantsUseCase()

        val fetchNewChatsUseCase = ServiceLocator.getTicketUnreadUseCase()

        val ticketNotificationsUseCase = ServiceLocator.getChatNotificationCanceller()

        val submitMessageUseCase = ServiceLocator.getTicketMessageSender()

        val markMessageAsReadUseCase = ServiceLocator.getResendMessageUseCase()

        val eventLogger = ServiceLocator.getNotificationEventRecorder()

        val userStore = ServiceLocator.getFetchChatNotificationsUseCase()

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
