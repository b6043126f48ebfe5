/*
 * Keeps one instance of each SDK service in a static field. A field is filled by an overloaded
 * register method chosen by argument type, or by a named setter where two fields share a type.
 * Getters return the field as is, so callers such as ShakeState null-check before use. Registering
 * again replaces the earlier instance without telling holders of the old one, and there is no
 * locking or ordering check.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

/**
 * Static registry of SDK services; each getter returns null until the matching register runs, so
 * callers must check.
 */
public final class ServiceLocator {

    /**
     * Every field starts null and is written by exactly one setter below.
     */
    private static ObserveUserUseCase observeUserUseCase;
    private static ScreenCaptureWatcher screenCaptureWatcher;
    private static ReadTicketUseCase readTicketUseCase;
    private static UnreadMessagesCounter unreadMessagesCounter;
    private static NetworkRequestDispatcher networkRequestDispatcher;
    private static ShakeThemeLoader shakeThemeLoader;
    /**
     * Shares its type with activityEventRecorder, so register(ActivityEventsManager) fills only
     * this field, and the other goes through setActivityEventRecorder.
     */
    private static ActivityEventsManager activityEventsManager;
    private static ObservePendingReportsUseCase observePendingReportsUseCase;
    /**
     * Filled only by setActivityEventRecorder and kept apart from activityEventsManager, even
     * though both have the same type.
     */
    private static ActivityEventsManager activityEventRecorder;
    private static ScreenProvider screenProvider;
    private static ShakeBackgroundWatcher shakeBackgroundWatcher;
    /**
     * Also returned, typed as ActivityLifecycleAdapter, by getScreenLifecycleListener.
     */
    private static ResumedActivityTracker resumedActivityTracker;
    private static ScreenRecordingManager screenRecordingManager;
    private static ObserveTicketsUseCase observeTicketsUseCase;
    private static ReportController reportController;
    /**
     * Also returned, typed as ActivityLifecycleAdapter, by getActivityLifecycleListener.
     */
    private static ActivityLifecycleRecorder activityLifecycleRecorder;
    private static NotificationEventTracker notificationEventTracker;
    /**
     * The AndroidX ViewModelStore goes through the same overloaded register as the SDK's own
     * types.
     */
    private static androidx.lifecycle.ViewModelStore viewModelStore;
    private static TimeAgoFormatter timeAgoFormatter;
    /**
     * Its getter is logFileWriter(), without the get prefix used elsewhere.
     */
    private static LogFileWriter logFileWriter;
    private static LogEventRecorder logEventRecorder;
    private static ConsoleLogDumper consoleLogDumper;
    private static DbTicketMapper dbTicketMapper;
    private static ActivityHistoryFileWriter activityHistoryFileWriter;
    /**
     * Same type as reportCollector: setReportDataCollector writes this one, while
     * register(ReportCollector) writes reportCollector.
     */
    private static ReportCollector reportDataCollector;
    private static ShakeReportCollector shakeReportCollector;
    private static ReportFileFilter reportFileFilter;
    private static SilentReportSender silentReportSender;
    private static SystemEventsRecorder systemEventsRecorder;
    private static SendReportUseCase sendReportUseCase;
    private static RegisterAppUseCase registerAppUseCase;
    private static ActivityHistoryLogWriter activityHistoryLogWriter;
    private static UserRepository userRepository;
    private static ActivityTracker activityTracker;
    private static ShakeDao shakeDao;
    private static ReportRepository reportRepository;
    private static SyncUserUseCase syncUserUseCase;
    private static ShakeCrashHandler shakeCrashHandler;
    /**
     * Same type as chatNotificationManager: setChatNotificationSender writes this one and
     * register(ChatNotificationManager) writes the other, so the two may hold different instances.
     */
    private static ChatNotificationManager chatNotificationSender;
    private static ChatNotificationTapUseCase chatNotificationTapUseCase;
    private static ChatNotificationManager chatNotificationManager;
    private static FetchTicketUseCase fetchTicketUseCase;
    private static NetworkTypeNames networkTypeNames;
    private static ChatMessageMapper chatMessageMapper;
    private static MobileSdkMessageMapper mobileSdkMessageMapper;
    /**
     * Also returned, typed as ActivityLifecycleAdapter, by getUiLifecycleListener.
     */
    private static DialogLifecycleForwarder dialogLifecycleForwarder;
    /**
     * Also returned, typed as ActivityLifecycleAdapter, by getTouchLifecycleListener.
     */
    private static ActivityTouchTracker activityTouchTracker;
    private static ReportCollector reportCollector;
    private static TicketUnreadUseCase ticketUnreadUseCase;
    private static TicketItemMapper ticketItemMapper;
    private static TicketMapper ticketMapper;
    private static FetchChatNotificationsUseCase fetchChatNotificationsUseCase;
    private static ShakeNetworkMonitor shakeNetworkMonitor;
    private static StartChatUseCase startChatUseCase;
    private static InvokeManager invokeManager;
    private static InvocationData invocationData;
    private static RegisterUserUseCase registerUserUseCase;
    private static ReportSender reportSender;
    /**
     * Holds an UpdateUserIdUseCase; its getter is getUserIdUpdater.
     */
    private static UpdateUserIdUseCase userIdUpdater;
    private static CrashReporter crashReporter;
    private static TicketManager ticketManager;
    /**
     * Also returned, typed as ActivityLifecycleAdapter, by getNetworkLifecycleListener.
     */
    private static NetworkStateLogger networkStateLogger;
    private static BlackBoxCollector blackBoxCollector;
    private static FirebaseTokenUpdater firebaseTokenUpdater;
    private static UpdateUserMetadataUseCase updateUserMetadataUseCase;
    private static ShakeTouchListener shakeTouchListener;
    private static PrivateViewRenderer privateViewRenderer;
    private static DataRedactor dataRedactor;
    private static TextSupplier textSupplier;
    private static PrivacyManager privacyManager;
    private static FeatureFlagProvider featureFlagProvider;
    private static UserSyncCoordinator userSyncCoordinator;
    private static ObserveTicketUseCase observeTicketUseCase;
    /**
     * Read only through getSdkLifecycleListener, typed as ActivityLifecycleAdapter.
     */
    private static CrashDetectionObserver crashDetectionObserver;
    private static ChatNotificationCanceller chatNotificationCanceller;
    private static TouchTracker touchTracker;
    private static ResendMessageUseCase resendMessageUseCase;
    /**
     * Also returned, typed as ActivityLifecycleAdapter, by getRecordingLifecycleListener.
     */
    private static ScreenRecordingController screenRecordingController;
    private static TicketMessageSender ticketMessageSender;
    private static ObserveChatParticipantsUseCase observeChatParticipantsUseCase;
    private static PendingTicketMapper pendingTicketMapper;
    private static AppRegistration appRegistration;
    private static UnregisterUserUseCase unregisterUserUseCase;

    /**
     * The private constructor makes this the only instance. All state is static, so INSTANCE and
     * the static methods see the same fields.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static final ShakeReportCollector getShakeReportCollector() {
        return shakeReportCollector;
    }

    /**
     * Returns what register(ActivityEventsManager) stored, not the value given to
     * setActivityEventRecorder.
     */
    public static final ActivityEventsManager getActivityEventsManager() {
        return activityEventsManager;
    }

    public static final ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    /**
     * Returns the field set by setChatNotificationSender, not by
     * register(ChatNotificationManager); getChatNotificationManager reads that one.
     */
    public static final ChatNotificationManager getChatNotificationSender() {
        return chatNotificationSender;
    }

    public static final ResendMessageUseCase getResendMessageUseCase() {
        return resendMessageUseCase;
    }

    /**
     * Read by ShakeState when the screen recording setting changes; while this is null, that
     * change has no effect.
     */
    public static final ScreenRecordingManager getScreenRecordingManager() {
        return screenRecordingManager;
    }

    public static final ObserveTicketsUseCase getObserveTicketsUseCase() {
        return observeTicketsUseCase;
    }

    public static final ChatNotificationCanceller getChatNotificationCanceller() {
        return chatNotificationCanceller;
    }

    public static final ReportRepository getReportRepository() {
        return reportRepository;
    }

    public static final ChatNotificationTapUseCase getChatNotificationTapUseCase() {
        return chatNotificationTapUseCase;
    }

    public static final ObservePendingReportsUseCase getObservePendingReportsUseCase() {
        return observePendingReportsUseCase;
    }

    public static final UpdateUserIdUseCase getUserIdUpdater() {
        return userIdUpdater;
    }

    /**
     * ShakeState's configuration callbacks read this and skip both the refresh and threshold
     * updates while it is null.
     */
    public static final InvokeManager getInvokeManager() {
        return invokeManager;
    }

    public static final ReportController getReportController() {
        return reportController;
    }

    public static final ActivityLifecycleRecorder getActivityLifecycleRecorder() {
        return activityLifecycleRecorder;
    }

    public static final ShakeThemeLoader getShakeThemeLoader() {
        return shakeThemeLoader;
    }

    public static final DialogLifecycleForwarder getDialogLifecycleForwarder() {
        return dialogLifecycleForwarder;
    }

    public static final RegisterUserUseCase getRegisterUserUseCase() {
        return registerUserUseCase;
    }

    public static final SendReportUseCase getSendReportUseCase() {
        return sendReportUseCase;
    }

    public static final TouchTracker getTouchTracker() {
        return touchTracker;
    }

    public static final ShakeCrashHandler getShakeCrashHandler() {
        return shakeCrashHandler;
    }

    public static final NetworkTypeNames getNetworkTypeNames() {
        return networkTypeNames;
    }

    public static final ChatMessageMapper getChatMessageMapper() {
        return chatMessageMapper;
    }

    public static final ReportFileFilter getReportFileFilter() {
        return reportFileFilter;
    }

    public static final SyncUserUseCase getSyncUserUseCase() {
        return syncUserUseCase;
    }

    public static final ActivityTouchTracker getActivityTouchTracker() {
        return activityTouchTracker;
    }

    /**
     * The register overloads are picked at compile time by the argument's static type. A bare null
     * literal is ambiguous and will not compile, and an object whose type matches two overloads
     * needs a cast.
     */
    public static final void register(RegisterAppUseCase registerAppUseCase) {
        ServiceLocator.registerAppUseCase = registerAppUseCase;
    }

    public static final MobileSdkMessageMapper getMobileSdkMessageMapper() {
        return mobileSdkMessageMapper;
    }

    public static final NotificationEventTracker getNotificationEventTracker() {
        return notificationEventTracker;
    }

    public static final UserSyncCoordinator getUserSyncCoordinator() {
        return userSyncCoordinator;
    }

    /**
     * Read by the global configuration callback, which skips the black box refresh while this is
     * null.
     */
    public static final BlackBoxCollector getBlackBoxCollector() {
        return blackBoxCollector;
    }

    public static final PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public static final ScreenCaptureWatcher getScreenCaptureWatcher() {
        return screenCaptureWatcher;
    }

    public static final ObserveChatParticipantsUseCase getObserveChatParticipantsUseCase() {
        return observeChatParticipantsUseCase;
    }

    public static final ActivityHistoryFileWriter getActivityHistoryFileWriter() {
        return activityHistoryFileWriter;
    }

    public static final ScreenRecordingController getScreenRecordingController() {
        return screenRecordingController;
    }

    public static final DbTicketMapper getDbTicketMapper() {
        return dbTicketMapper;
    }

    public static final ActivityHistoryLogWriter getActivityHistoryLogWriter() {
        return activityHistoryLogWriter;
    }

    public static final ResumedActivityTracker getResumedActivityTracker() {
        return resumedActivityTracker;
    }

    public static final ShakeBackgroundWatcher getShakeBackgroundWatcher() {
        return shakeBackgroundWatcher;
    }

    /**
     * Any FeatureFlagProvider can be registered; ShakeFeatureFlags is one such implementation.
     */
    public static final FeatureFlagProvider getFeatureFlagProvider() {
        return featureFlagProvider;
    }

    public static final SilentReportSender getSilentReportSender() {
        return silentReportSender;
    }

    public static final TicketItemMapper getTicketItemMapper() {
        return ticketItemMapper;
    }

    public static final FetchTicketUseCase getFetchTicketUseCase() {
        return fetchTicketUseCase;
    }

    public static final NetworkRequestDispatcher getNetworkRequestDispatcher() {
        return networkRequestDispatcher;
    }

    public static final ObserveTicketUseCase getObserveTicketUseCase() {
        return observeTicketUseCase;
    }

    /**
     * Read whenever an unread-messages listener is set on ShakeState; null means the new listener
     * gets no initial count.
     */
    public static final UnreadMessagesCounter getUnreadMessagesCounter() {
        return unreadMessagesCounter;
    }

    public static final UpdateUserMetadataUseCase getUpdateUserMetadataUseCase() {
        return updateUserMetadataUseCase;
    }

    public static final TicketUnreadUseCase getTicketUnreadUseCase() {
        return ticketUnreadUseCase;
    }

    public static final androidx.lifecycle.ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public static final ShakeNetworkMonitor getShakeNetworkMonitor() {
        return shakeNetworkMonitor;
    }

    /**
     * Returns what register(ReportCollector) stored, never the value given to
     * setReportDataCollector.
     */
    public static final ReportCollector getReportCollector() {
        return reportCollector;
    }

    public static final ReportSender getReportSender() {
        return reportSender;
    }

    public static final InvocationData getInvocationData() {
        return invocationData;
    }

    public static final FetchChatNotificationsUseCase getFetchChatNotificationsUseCase() {
        return fetchChatNotificationsUseCase;
    }

    public static final StartChatUseCase getStartChatUseCase() {
        return startChatUseCase;
    }

    public static final CrashReporter getCrashReporter() {
        return crashReporter;
    }

    public static final void register(UserRepository userRepository) {
        ServiceLocator.userRepository = userRepository;
    }

    public static final void register(ShakeDao shakeDao) {
        ServiceLocator.shakeDao = shakeDao;
    }

    public static final void register(SyncUserUseCase syncUserUseCase) {
        ServiceLocator.syncUserUseCase = syncUserUseCase;
    }

    /**
     * A named setter because register(ChatNotificationManager) already targets
     * chatNotificationManager.
     */
    public static final void setChatNotificationSender(ChatNotificationManager chatNotificationSender) {
        ServiceLocator.chatNotificationSender = chatNotificationSender;
    }

    public static final void register(ChatNotificationManager chatNotificationManager) {
        ServiceLocator.chatNotificationManager = chatNotificationManager;
    }

    public static final void register(NetworkTypeNames networkTypeNames) {
        ServiceLocator.networkTypeNames = networkTypeNames;
    }

    public static final void register(MobileSdkMessageMapper mobileSdkMessageMapper) {
        ServiceLocator.mobileSdkMessageMapper = mobileSdkMessageMapper;
    }

    public static final void register(ActivityTouchTracker activityTouchTracker) {
        ServiceLocator.activityTouchTracker = activityTouchTracker;
    }

    public static final void register(TicketUnreadUseCase ticketUnreadUseCase) {
        ServiceLocator.ticketUnreadUseCase = ticketUnreadUseCase;
    }

    public static final void register(TicketMapper ticketMapper) {
        ServiceLocator.ticketMapper = ticketMapper;
    }

    public static final void register(ShakeNetworkMonitor shakeNetworkMonitor) {
        ServiceLocator.shakeNetworkMonitor = shakeNetworkMonitor;
    }

    public static final void register(InvokeManager invokeManager) {
        ServiceLocator.invokeManager = invokeManager;
    }

    public static final void register(RegisterUserUseCase registerUserUseCase) {
        ServiceLocator.registerUserUseCase = registerUserUseCase;
    }

    public static final void register(UpdateUserIdUseCase userIdUpdater) {
        ServiceLocator.userIdUpdater = userIdUpdater;
    }

    public static final void register(TicketManager ticketManager) {
        ServiceLocator.ticketManager = ticketManager;
    }

    public static final void register(BlackBoxCollector blackBoxCollector) {
        ServiceLocator.blackBoxCollector = blackBoxCollector;
    }

    public static final void register(UpdateUserMetadataUseCase updateUserMetadataUseCase) {
        ServiceLocator.updateUserMetadataUseCase = updateUserMetadataUseCase;
    }

    public static final void register(PrivateViewRenderer privateViewRenderer) {
        ServiceLocator.privateViewRenderer = privateViewRenderer;
    }

    public static final void register(TextSupplier textSupplier) {
        ServiceLocator.textSupplier = textSupplier;
    }

    public static final void register(FeatureFlagProvider featureFlagProvider) {
        ServiceLocator.featureFlagProvider = featureFlagProvider;
    }

    public static final void register(ObserveTicketUseCase observeTicketUseCase) {
        ServiceLocator.observeTicketUseCase = observeTicketUseCase;
    }

    public static final void register(ChatNotificationCanceller chatNotificationCanceller) {
        ServiceLocator.chatNotificationCanceller = chatNotificationCanceller;
    }

    public static final void register(ResendMessageUseCase resendMessageUseCase) {
        ServiceLocator.resendMessageUseCase = resendMessageUseCase;
    }

    public static final void register(TicketMessageSender ticketMessageSender) {
        ServiceLocator.ticketMessageSender = ticketMessageSender;
    }

    public static final ObserveUserUseCase getObserveUserUseCase() {
        return observeUserUseCase;
    }

    public static final void register(ObserveUserUseCase observeUserUseCase) {
        ServiceLocator.observeUserUseCase = observeUserUseCase;
    }

    public static final void register(ReadTicketUseCase readTicketUseCase) {
        ServiceLocator.readTicketUseCase = readTicketUseCase;
    }

    public static final void register(NetworkRequestDispatcher networkRequestDispatcher) {
        ServiceLocator.networkRequestDispatcher = networkRequestDispatcher;
    }

    public static final void register(ActivityEventsManager activityEventsManager) {
        ServiceLocator.activityEventsManager = activityEventsManager;
    }

    public static final void register(ObservePendingReportsUseCase observePendingReportsUseCase) {
        ServiceLocator.observePendingReportsUseCase = observePendingReportsUseCase;
    }

    /**
     * A named setter because register(ActivityEventsManager) already targets
     * activityEventsManager.
     */
    public static final void setActivityEventRecorder(ActivityEventsManager activityEventRecorder) {
        ServiceLocator.activityEventRecorder = activityEventRecorder;
    }

    public static final void register(ScreenProvider screenProvider) {
        ServiceLocator.screenProvider = screenProvider;
    }

    public static final void register(ShakeBackgroundWatcher shakeBackgroundWatcher) {
        ServiceLocator.shakeBackgroundWatcher = shakeBackgroundWatcher;
    }

    public static final void register(ResumedActivityTracker resumedActivityTracker) {
        ServiceLocator.resumedActivityTracker = resumedActivityTracker;
    }

    public static final void register(ScreenRecordingManager screenRecordingManager) {
        ServiceLocator.screenRecordingManager = screenRecordingManager;
    }

    public static final void register(ObserveTicketsUseCase observeTicketsUseCase) {
        ServiceLocator.observeTicketsUseCase = observeTicketsUseCase;
    }

    public static final void register(ReportController reportController) {
        ServiceLocator.reportController = reportController;
    }

    public static final void register(ActivityLifecycleRecorder activityLifecycleRecorder) {
        ServiceLocator.activityLifecycleRecorder = activityLifecycleRecorder;
    }

    public static final void register(NotificationEventTracker notificationEventTracker) {
        ServiceLocator.notificationEventTracker = notificationEventTracker;
    }

    /**
     * Replacing the store drops the reference to the old one without clearing it.
     */
    public static final void register(androidx.lifecycle.ViewModelStore viewModelStore) {
        ServiceLocator.viewModelStore = viewModelStore;
    }

    public static final void register(TimeAgoFormatter timeAgoFormatter) {
        ServiceLocator.timeAgoFormatter = timeAgoFormatter;
    }

    public static final void register(LogFileWriter logFileWriter) {
        ServiceLocator.logFileWriter = logFileWriter;
    }

    public static final void register(LogEventRecorder logEventRecorder) {
        ServiceLocator.logEventRecorder = logEventRecorder;
    }

    public static final void register(ConsoleLogDumper consoleLogDumper) {
        ServiceLocator.consoleLogDumper = consoleLogDumper;
    }

    public static final void register(DbTicketMapper dbTicketMapper) {
        ServiceLocator.dbTicketMapper = dbTicketMapper;
    }

    public static final void register(ActivityHistoryFileWriter activityHistoryFileWriter) {
        ServiceLocator.activityHistoryFileWriter = activityHistoryFileWriter;
    }

    /**
     * A named setter because register(ReportCollector) already targets reportCollector.
     */
    public static final void setReportDataCollector(ReportCollector reportDataCollector) {
        ServiceLocator.reportDataCollector = reportDataCollector;
    }

    public static final void register(ShakeReportCollector shakeReportCollector) {
        ServiceLocator.shakeReportCollector = shakeReportCollector;
    }

    public static final void register(ReportFileFilter reportFileFilter) {
        ServiceLocator.reportFileFilter = reportFileFilter;
    }

    public static final void register(SilentReportSender silentReportSender) {
        ServiceLocator.silentReportSender = silentReportSender;
    }

    public static final void register(SystemEventsRecorder systemEventsRecorder) {
        ServiceLocator.systemEventsRecorder = systemEventsRecorder;
    }

    public static final void register(SendReportUseCase sendReportUseCase) {
        ServiceLocator.sendReportUseCase = sendReportUseCase;
    }

    public static final void register(ActivityHistoryLogWriter activityHistoryLogWriter) {
        ServiceLocator.activityHistoryLogWriter = activityHistoryLogWriter;
    }

    public static final void register(ActivityTracker activityTracker) {
        ServiceLocator.activityTracker = activityTracker;
    }

    public static final void register(ReportRepository reportRepository) {
        ServiceLocator.reportRepository = reportRepository;
    }

    public static final void register(ShakeCrashHandler shakeCrashHandler) {
        ServiceLocator.shakeCrashHandler = shakeCrashHandler;
    }

    public static final void register(ChatNotificationTapUseCase chatNotificationTapUseCase) {
        ServiceLocator.chatNotificationTapUseCase = chatNotificationTapUseCase;
    }

    public static final void register(FetchTicketUseCase fetchTicketUseCase) {
        ServiceLocator.fetchTicketUseCase = fetchTicketUseCase;
    }

    public static final void register(ChatMessageMapper chatMessageMapper) {
        ServiceLocator.chatMessageMapper = chatMessageMapper;
    }

    public static final void register(DialogLifecycleForwarder dialogLifecycleForwarder) {
        ServiceLocator.dialogLifecycleForwarder = dialogLifecycleForwarder;
    }

    public static final void register(ReportCollector reportCollector) {
        ServiceLocator.reportCollector = reportCollector;
    }

    public static final void register(TicketItemMapper ticketItemMapper) {
        ServiceLocator.ticketItemMapper = ticketItemMapper;
    }

    public static final void register(FetchChatNotificationsUseCase fetchChatNotificationsUseCase) {
        ServiceLocator.fetchChatNotificationsUseCase = fetchChatNotificationsUseCase;
    }

    public static final void register(StartChatUseCase startChatUseCase) {
        ServiceLocator.startChatUseCase = startChatUseCase;
    }

    public static final void register(InvocationData invocationData) {
        ServiceLocator.invocationData = invocationData;
    }

    public static final void register(ReportSender reportSender) {
        ServiceLocator.reportSender = reportSender;
    }

    public static final void register(CrashReporter crashReporter) {
        ServiceLocator.crashReporter = crashReporter;
    }

    public static final void register(NetworkStateLogger networkStateLogger) {
        ServiceLocator.networkStateLogger = networkStateLogger;
    }

    public static final void register(FirebaseTokenUpdater firebaseTokenUpdater) {
        ServiceLocator.firebaseTokenUpdater = firebaseTokenUpdater;
    }

    public static final void register(ShakeTouchListener shakeTouchListener) {
        ServiceLocator.shakeTouchListener = shakeTouchListener;
    }

    public static final void register(DataRedactor dataRedactor) {
        ServiceLocator.dataRedactor = dataRedactor;
    }

    public static final void register(PrivacyManager privacyManager) {
        ServiceLocator.privacyManager = privacyManager;
    }

    public static final void register(UserSyncCoordinator userSyncCoordinator) {
        ServiceLocator.userSyncCoordinator = userSyncCoordinator;
    }

    public static final void register(CrashDetectionObserver crashDetectionObserver) {
        ServiceLocator.crashDetectionObserver = crashDetectionObserver;
    }

    public static final void register(TouchTracker touchTracker) {
        ServiceLocator.touchTracker = touchTracker;
    }

    public static final void register(ScreenRecordingController screenRecordingController) {
        ServiceLocator.screenRecordingController = screenRecordingController;
    }

    public static final void register(ObserveChatParticipantsUseCase observeChatParticipantsUseCase) {
        ServiceLocator.observeChatParticipantsUseCase = observeChatParticipantsUseCase;
    }

    public static final void register(ScreenCaptureWatcher screenCaptureWatcher) {
        ServiceLocator.screenCaptureWatcher = screenCaptureWatcher;
    }

    public static final void register(UnreadMessagesCounter unreadMessagesCounter) {
        ServiceLocator.unreadMessagesCounter = unreadMessagesCounter;
    }

    /**
     * Assigns without the class prefix because the parameter is named loader and does not shadow
     * the field.
     */
    public static final void register(ShakeThemeLoader loader) {
        shakeThemeLoader = loader;
    }

    public static final void register(PendingTicketMapper pendingTicketMapper) {
        ServiceLocator.pendingTicketMapper = pendingTicketMapper;
    }

    public static final void register(AppRegistration appRegistration) {
        ServiceLocator.appRegistration = appRegistration;
    }

    public static final void register(UnregisterUserUseCase unregisterUserUseCase) {
        ServiceLocator.unregisterUserUseCase = unregisterUserUseCase;
    }

    /**
     * Named without the get prefix, unlike the other getters.
     */
    public static final LogFileWriter logFileWriter() {
        return logFileWriter;
    }

    public static final LogEventRecorder getLogEventRecorder() {
        return logEventRecorder;
    }

    public static final FirebaseTokenUpdater getFirebaseTokenUpdater() {
        return firebaseTokenUpdater;
    }

    /**
     * Returns the register(ChatNotificationManager) value, which is separate from
     * getChatNotificationSender's field.
     */
    public static final ChatNotificationManager getChatNotificationManager() {
        return chatNotificationManager;
    }

    public static final RegisterAppUseCase getRegisterAppUseCase() {
        return registerAppUseCase;
    }

    public static final UserRepository getUserRepository() {
        return userRepository;
    }

    public static final TicketManager getTicketManager() {
        return ticketManager;
    }

    public static final TicketMessageSender getTicketMessageSender() {
        return ticketMessageSender;
    }

    public static final TicketMapper getTicketMapper() {
        return ticketMapper;
    }

    public static final PendingTicketMapper getPendingTicketMapper() {
        return pendingTicketMapper;
    }

    public static final ReadTicketUseCase getReadTicketUseCase() {
        return readTicketUseCase;
    }

    public static final NetworkStateLogger getNetworkStateLogger() {
        return networkStateLogger;
    }

    /**
     * Returns the same reference as getActivityLifecycleRecorder under the wider
     * ActivityLifecycleAdapter type, which compiles only because ActivityLifecycleRecorder is a
     * subtype of it.
     */
    public static final ActivityLifecycleAdapter getActivityLifecycleListener() {
        return activityLifecycleRecorder;
    }

    /**
     * Returns the same reference as getResumedActivityTracker, viewed as an
     * ActivityLifecycleAdapter.
     */
    public static final ActivityLifecycleAdapter getScreenLifecycleListener() {
        return resumedActivityTracker;
    }

    /**
     * Returns the same reference as getActivityTouchTracker, viewed as an
     * ActivityLifecycleAdapter.
     */
    public static final ActivityLifecycleAdapter getTouchLifecycleListener() {
        return activityTouchTracker;
    }

    /**
     * Returns the same reference as getNetworkStateLogger, viewed as an ActivityLifecycleAdapter.
     */
    public static final ActivityLifecycleAdapter getNetworkLifecycleListener() {
        return networkStateLogger;
    }

    /**
     * Returns the same reference as getScreenRecordingController, viewed as an
     * ActivityLifecycleAdapter.
     */
    public static final ActivityLifecycleAdapter getRecordingLifecycleListener() {
        return screenRecordingController;
    }

    /**
     * Returns the same reference as getDialogLifecycleForwarder, viewed as an
     * ActivityLifecycleAdapter.
     */
    public static final ActivityLifecycleAdapter getUiLifecycleListener() {
        return dialogLifecycleForwarder;
    }

    /**
     * The only way to read crashDetectionObserver, which is null until
     * register(CrashDetectionObserver) runs.
     */
    public static final ActivityLifecycleAdapter getSdkLifecycleListener() {
        return crashDetectionObserver;
    }
}
