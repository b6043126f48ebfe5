package com.syvinor.shake.internal;

import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

/**
 * Static registry of SDK services; each getter returns null until the matching setter runs, so
 * callers must check.
 */
public final class ServiceLocator {

    private static ObserveUserUseCase observeUserUseCase;
    private static BackgroundTaskScheduler backgroundTaskScheduler;
    private static NotificationEventRecorder notificationEventRecorder;
    private static ShakeSdkInitializer shakeSdkInitializer;
    private static NetworkRequestDispatcher networkRequestDispatcher;
    private static ShakeThemeLoader shakeThemeLoader;
    private static ActivityEventsManager activityEventsManager;
    private static AppStateListener appStateListener;
    private static ActivityEventRecorder activityEventRecorder;
    private static ScreenProvider screenProvider;
    private static ShakeBackgroundWatcher shakeBackgroundWatcher;
    private static ShakeAppUpdateListener shakeAppUpdateListener;
    private static ScreenRecordingManager screenRecordingManager;
    private static LowMemoryListener lowMemoryListener;
    private static ReportController reportController;
    private static ShakeChatNotifier shakeChatNotifier;
    private static NetworkEventRecorder networkEventRecorder;
    private static androidx.lifecycle.c0_2 appLifecycleOwner;
    private static TimeAgoFormatter timeAgoFormatter;
    private static LogFileWriter logFileWriter;
    private static LogEventRecorder logEventRecorder;
    private static ConsoleLogDumper consoleLogDumper;
    private static ReportDraftStore reportDraftStore;
    private static ShakeExceptionHandler shakeExceptionHandler;
    private static ReportDataCollector reportDataCollector;
    private static ShakeReportCollector shakeReportCollector;
    private static ReportFileFilter reportFileFilter;
    private static SilentReportSender silentReportSender;
    private static ReportUploader reportUploader;
    private static SendReportUseCase sendReportUseCase;
    private static ReportScheduler reportScheduler;
    private static ActivityHistoryLogWriter activityHistoryLogWriter;
    private static RemoteDataSource remoteDataSource;
    private static ActivityTracker activityTracker;
    private static ShakeDao shakeDao;
    private static ReportRepository reportRepository;
    private static SyncUserUseCase syncUserUseCase;
    private static ShakeStartupListener shakeStartupListener;
    private static ChatNotificationSender chatNotificationSender;
    private static ChatNotificationTapUseCase chatNotificationTapUseCase;
    private static ChatNotificationManager chatNotificationManager;
    private static FetchTicketUseCase fetchTicketUseCase;
    private static NetworkTypeNames networkTypeNames;
    private static ChatMessageMapper chatMessageMapper;
    private static MobileSdkMessageMapper mobileSdkMessageMapper;
    private static ShakeInitializer shakeInitializer;
    private static ActivityTouchTracker activityTouchTracker;
    private static ReportCollector reportCollector;
    private static TicketUnreadUseCase ticketUnreadUseCase;
    private static ShakeGestureDetector shakeGestureDetector;
    private static TicketMapper ticketMapper;
    private static FetchChatNotificationsUseCase fetchChatNotificationsUseCase;
    private static ShakeNetworkMonitor shakeNetworkMonitor;
    private static ShakeScreenshotListener shakeScreenshotListener;
    private static InvokeManager invokeManager;
    private static InvocationData invocationData;
    private static RegisterUserUseCase registerUserUseCase;
    private static ChatNotificationController chatNotificationController;
    private static UserIdUpdater userIdUpdater;
    private static CrashReporter crashReporter;
    private static TicketManager ticketManager;
    private static ShakeAppStateTracker shakeAppStateTracker;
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
    private static ScreenOrientationListener screenOrientationListener;
    private static CrashDetectionObserver crashDetectionObserver;
    private static ChatNotificationCanceller chatNotificationCanceller;
    private static TouchTracker touchTracker;
    private static MarkMessageReadUseCase markMessageReadUseCase;
    private static ScreenRecordingController screenRecordingController;
    private static TicketMessageSender ticketMessageSender;
    private static TicketAccessUseCase ticketAccessUseCase;

    /**
     * Some holders expect one instance, but the state is static and this instance carries none.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static final ShakeReportCollector getShakeReportCollector() {
        return shakeReportCollector;
    }

    public static final ActivityEventsManager getActivityEventsManager() {
        return activityEventsManager;
    }

    public static final ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public static final ChatNotificationSender getChatNotificationSender() {
        return chatNotificationSender;
    }

    public static final MarkMessageReadUseCase getMarkMessageReadUseCase() {
        return markMessageReadUseCase;
    }

    public static final ScreenRecordingManager getScreenRecordingManager() {
        return screenRecordingManager;
    }

    public static final LowMemoryListener getLowMemoryListener() {
        return lowMemoryListener;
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

    public static final AppStateListener getAppStateListener() {
        return appStateListener;
    }

    public static final UserIdUpdater getUserIdUpdater() {
        return userIdUpdater;
    }

    public static final InvokeManager getInvokeManager() {
        return invokeManager;
    }

    public static final ReportController getReportController() {
        return reportController;
    }

    public static final ShakeChatNotifier getShakeChatNotifier() {
        return shakeChatNotifier;
    }

    public static final ShakeThemeLoader getShakeThemeLoader() {
        return shakeThemeLoader;
    }

    public static final ShakeInitializer getShakeInitializer() {
        return shakeInitializer;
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

    public static final ShakeStartupListener getShakeStartupListener() {
        return shakeStartupListener;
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
     * Several services, this one among them, have a setter but no getter, so other code cannot
     * read them back.
     */
    public static final void setReportScheduler(ReportScheduler reportScheduler) {
        ServiceLocator.reportScheduler = reportScheduler;
    }

    public static final MobileSdkMessageMapper getMobileSdkMessageMapper() {
        return mobileSdkMessageMapper;
    }

    public static final NetworkEventRecorder getNetworkEventRecorder() {
        return networkEventRecorder;
    }

    public static final UserSyncCoordinator getUserSyncCoordinator() {
        return userSyncCoordinator;
    }

    public static final BlackBoxCollector getBlackBoxCollector() {
        return blackBoxCollector;
    }

    public static final PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public static final BackgroundTaskScheduler getBackgroundTaskScheduler() {
        return backgroundTaskScheduler;
    }

    public static final TicketAccessUseCase getTicketAccessUseCase() {
        return ticketAccessUseCase;
    }

    public static final ShakeExceptionHandler getShakeExceptionHandler() {
        return shakeExceptionHandler;
    }

    public static final ScreenRecordingController getScreenRecordingController() {
        return screenRecordingController;
    }

    public static final ReportDraftStore getReportDraftStore() {
        return reportDraftStore;
    }

    public static final ActivityHistoryLogWriter getActivityHistoryLogWriter() {
        return activityHistoryLogWriter;
    }

    public static final ShakeAppUpdateListener getShakeAppUpdateListener() {
        return shakeAppUpdateListener;
    }

    public static final ShakeBackgroundWatcher getShakeBackgroundWatcher() {
        return shakeBackgroundWatcher;
    }

    public static final FeatureFlagProvider getFeatureFlagProvider() {
        return featureFlagProvider;
    }

    public static final SilentReportSender getSilentReportSender() {
        return silentReportSender;
    }

    public static final ShakeGestureDetector getShakeGestureDetector() {
        return shakeGestureDetector;
    }

    public static final FetchTicketUseCase getFetchTicketUseCase() {
        return fetchTicketUseCase;
    }

    public static final NetworkRequestDispatcher getNetworkRequestDispatcher() {
        return networkRequestDispatcher;
    }

    public static final ScreenOrientationListener getScreenOrientationListener() {
        return screenOrientationListener;
    }

    public static final ShakeSdkInitializer getShakeSdkInitializer() {
        return shakeSdkInitializer;
    }

    public static final UpdateUserMetadataUseCase getUpdateUserMetadataUseCase() {
        return updateUserMetadataUseCase;
    }

    public static final TicketUnreadUseCase getTicketUnreadUseCase() {
        return ticketUnreadUseCase;
    }

    public static final androidx.lifecycle.c0_2 getAppLifecycleOwner() {
        return appLifecycleOwner;
    }

    public static final ShakeNetworkMonitor getShakeNetworkMonitor() {
        return shakeNetworkMonitor;
    }

    public static final ReportCollector getReportCollector() {
        return reportCollector;
    }

    public static final ChatNotificationController getChatNotificationController() {
        return chatNotificationController;
    }

    public static final InvocationData getInvocationData() {
        return invocationData;
    }

    public static final FetchChatNotificationsUseCase getFetchChatNotificationsUseCase() {
        return fetchChatNotificationsUseCase;
    }

    public static final ShakeScreenshotListener getShakeScreenshotListener() {
        return shakeScreenshotListener;
    }

    public static final CrashReporter getCrashReporter() {
        return crashReporter;
    }

    public static final void setRemoteDataSource(RemoteDataSource remoteDataSource) {
        ServiceLocator.remoteDataSource = remoteDataSource;
    }

    public static final void setShakeDao(ShakeDao shakeDao) {
        ServiceLocator.shakeDao = shakeDao;
    }

    public static final void setSyncUserUseCase(SyncUserUseCase syncUserUseCase) {
        ServiceLocator.syncUserUseCase = syncUserUseCase;
    }

    public static final void setChatNotificationSender(ChatNotificationSender chatNotificationSender) {
        ServiceLocator.chatNotificationSender = chatNotificationSender;
    }

    public static final void setChatNotificationManager(ChatNotificationManager chatNotificationManager) {
        ServiceLocator.chatNotificationManager = chatNotificationManager;
    }

    public static final void setNetworkTypeNames(NetworkTypeNames networkTypeNames) {
        ServiceLocator.networkTypeNames = networkTypeNames;
    }

    public static final void setMobileSdkMessageMapper(MobileSdkMessageMapper mobileSdkMessageMapper) {
        ServiceLocator.mobileSdkMessageMapper = mobileSdkMessageMapper;
    }

    public static final void setActivityTouchTracker(ActivityTouchTracker activityTouchTracker) {
        ServiceLocator.activityTouchTracker = activityTouchTracker;
    }

    public static final void setTicketUnreadUseCase(TicketUnreadUseCase ticketUnreadUseCase) {
        ServiceLocator.ticketUnreadUseCase = ticketUnreadUseCase;
    }

    public static final void setTicketMapper(TicketMapper ticketMapper) {
        ServiceLocator.ticketMapper = ticketMapper;
    }

    public static final void setShakeNetworkMonitor(ShakeNetworkMonitor shakeNetworkMonitor) {
        ServiceLocator.shakeNetworkMonitor = shakeNetworkMonitor;
    }

    public static final void setInvokeManager(InvokeManager invokeManager) {
        ServiceLocator.invokeManager = invokeManager;
    }

    public static final void setRegisterUserUseCase(RegisterUserUseCase registerUserUseCase) {
        ServiceLocator.registerUserUseCase = registerUserUseCase;
    }

    public static final void setUserIdUpdater(UserIdUpdater userIdUpdater) {
        ServiceLocator.userIdUpdater = userIdUpdater;
    }

    public static final void setTicketManager(TicketManager ticketManager) {
        ServiceLocator.ticketManager = ticketManager;
    }

    public static final void setBlackBoxCollector(BlackBoxCollector blackBoxCollector) {
        ServiceLocator.blackBoxCollector = blackBoxCollector;
    }

    public static final void setUpdateUserMetadataUseCase(UpdateUserMetadataUseCase updateUserMetadataUseCase) {
        ServiceLocator.updateUserMetadataUseCase = updateUserMetadataUseCase;
    }

    public static final void setPrivateViewRenderer(PrivateViewRenderer privateViewRenderer) {
        ServiceLocator.privateViewRenderer = privateViewRenderer;
    }

    public static final void setTextSupplier(TextSupplier textSupplier) {
        ServiceLocator.textSupplier = textSupplier;
    }

    public static final void setFeatureFlagProvider(FeatureFlagProvider featureFlagProvider) {
        ServiceLocator.featureFlagProvider = featureFlagProvider;
    }

    public static final void setScreenOrientationListener(ScreenOrientationListener screenOrientationListener) {
        ServiceLocator.screenOrientationListener = screenOrientationListener;
    }

    public static final void setChatNotificationCanceller(ChatNotificationCanceller chatNotificationCanceller) {
        ServiceLocator.chatNotificationCanceller = chatNotificationCanceller;
    }

    public static final void setMarkMessageReadUseCase(MarkMessageReadUseCase markMessageReadUseCase) {
        ServiceLocator.markMessageReadUseCase = markMessageReadUseCase;
    }

    public static final void setTicketMessageSender(TicketMessageSender ticketMessageSender) {
        ServiceLocator.ticketMessageSender = ticketMessageSender;
    }

    public static final ObserveUserUseCase getObserveUserUseCase() {
        return observeUserUseCase;
    }

    public static final void setObserveUserUseCase(ObserveUserUseCase observeUserUseCase) {
        ServiceLocator.observeUserUseCase = observeUserUseCase;
    }

    public static final void setNotificationEventRecorder(NotificationEventRecorder notificationEventRecorder) {
        ServiceLocator.notificationEventRecorder = notificationEventRecorder;
    }

    public static final void setNetworkRequestDispatcher(NetworkRequestDispatcher networkRequestDispatcher) {
        ServiceLocator.networkRequestDispatcher = networkRequestDispatcher;
    }

    public static final void setActivityEventsManager(ActivityEventsManager activityEventsManager) {
        ServiceLocator.activityEventsManager = activityEventsManager;
    }

    public static final void setAppStateListener(AppStateListener appStateListener) {
        ServiceLocator.appStateListener = appStateListener;
    }

    public static final void setActivityEventRecorder(ActivityEventRecorder activityEventRecorder) {
        ServiceLocator.activityEventRecorder = activityEventRecorder;
    }

    public static final void setScreenProvider(ScreenProvider screenProvider) {
        ServiceLocator.screenProvider = screenProvider;
    }

    public static final void setShakeBackgroundWatcher(ShakeBackgroundWatcher shakeBackgroundWatcher) {
        ServiceLocator.shakeBackgroundWatcher = shakeBackgroundWatcher;
    }

    public static final void setShakeAppUpdateListener(ShakeAppUpdateListener shakeAppUpdateListener) {
        ServiceLocator.shakeAppUpdateListener = shakeAppUpdateListener;
    }

    public static final void setScreenRecordingManager(ScreenRecordingManager screenRecordingManager) {
        ServiceLocator.screenRecordingManager = screenRecordingManager;
    }

    public static final void setLowMemoryListener(LowMemoryListener lowMemoryListener) {
        ServiceLocator.lowMemoryListener = lowMemoryListener;
    }

    public static final void setReportController(ReportController reportController) {
        ServiceLocator.reportController = reportController;
    }

    public static final void setShakeChatNotifier(ShakeChatNotifier shakeChatNotifier) {
        ServiceLocator.shakeChatNotifier = shakeChatNotifier;
    }

    public static final void setNetworkEventRecorder(NetworkEventRecorder networkEventRecorder) {
        ServiceLocator.networkEventRecorder = networkEventRecorder;
    }

    public static final void setAppLifecycleOwner(androidx.lifecycle.c0_2 appLifecycleOwner) {
        ServiceLocator.appLifecycleOwner = appLifecycleOwner;
    }

    public static final void setTimeAgoFormatter(TimeAgoFormatter timeAgoFormatter) {
        ServiceLocator.timeAgoFormatter = timeAgoFormatter;
    }

    public static final void setLogFileWriter(LogFileWriter logFileWriter) {
        ServiceLocator.logFileWriter = logFileWriter;
    }

    public static final void setLogEventRecorder(LogEventRecorder logEventRecorder) {
        ServiceLocator.logEventRecorder = logEventRecorder;
    }

    public static final void setConsoleLogDumper(ConsoleLogDumper consoleLogDumper) {
        ServiceLocator.consoleLogDumper = consoleLogDumper;
    }

    public static final void setReportDraftStore(ReportDraftStore reportDraftStore) {
        ServiceLocator.reportDraftStore = reportDraftStore;
    }

    public static final void setShakeExceptionHandler(ShakeExceptionHandler shakeExceptionHandler) {
        ServiceLocator.shakeExceptionHandler = shakeExceptionHandler;
    }

    public static final void setReportDataCollector(ReportDataCollector reportDataCollector) {
        ServiceLocator.reportDataCollector = reportDataCollector;
    }

    public static final void setShakeReportCollector(ShakeReportCollector shakeReportCollector) {
        ServiceLocator.shakeReportCollector = shakeReportCollector;
    }

    public static final void setReportFileFilter(ReportFileFilter reportFileFilter) {
        ServiceLocator.reportFileFilter = reportFileFilter;
    }

    public static final void setSilentReportSender(SilentReportSender silentReportSender) {
        ServiceLocator.silentReportSender = silentReportSender;
    }

    public static final void setReportUploader(ReportUploader reportUploader) {
        ServiceLocator.reportUploader = reportUploader;
    }

    public static final void setSendReportUseCase(SendReportUseCase sendReportUseCase) {
        ServiceLocator.sendReportUseCase = sendReportUseCase;
    }

    public static final void setActivityHistoryLogWriter(ActivityHistoryLogWriter activityHistoryLogWriter) {
        ServiceLocator.activityHistoryLogWriter = activityHistoryLogWriter;
    }

    public static final void setActivityTracker(ActivityTracker activityTracker) {
        ServiceLocator.activityTracker = activityTracker;
    }

    public static final void setReportRepository(ReportRepository reportRepository) {
        ServiceLocator.reportRepository = reportRepository;
    }

    public static final void setShakeStartupListener(ShakeStartupListener shakeStartupListener) {
        ServiceLocator.shakeStartupListener = shakeStartupListener;
    }

    public static final void setChatNotificationTapUseCase(ChatNotificationTapUseCase chatNotificationTapUseCase) {
        ServiceLocator.chatNotificationTapUseCase = chatNotificationTapUseCase;
    }

    public static final void setFetchTicketUseCase(FetchTicketUseCase fetchTicketUseCase) {
        ServiceLocator.fetchTicketUseCase = fetchTicketUseCase;
    }

    public static final void setChatMessageMapper(ChatMessageMapper chatMessageMapper) {
        ServiceLocator.chatMessageMapper = chatMessageMapper;
    }

    public static final void setShakeInitializer(ShakeInitializer shakeInitializer) {
        ServiceLocator.shakeInitializer = shakeInitializer;
    }

    public static final void setReportCollector(ReportCollector reportCollector) {
        ServiceLocator.reportCollector = reportCollector;
    }

    public static final void setShakeGestureDetector(ShakeGestureDetector shakeGestureDetector) {
        ServiceLocator.shakeGestureDetector = shakeGestureDetector;
    }

    public static final void setFetchChatNotificationsUseCase(FetchChatNotificationsUseCase fetchChatNotificationsUseCase) {
        ServiceLocator.fetchChatNotificationsUseCase = fetchChatNotificationsUseCase;
    }

    public static final void setShakeScreenshotListener(ShakeScreenshotListener shakeScreenshotListener) {
        ServiceLocator.shakeScreenshotListener = shakeScreenshotListener;
    }

    public static final void setInvocationData(InvocationData invocationData) {
        ServiceLocator.invocationData = invocationData;
    }

    public static final void setChatNotificationController(ChatNotificationController chatNotificationController) {
        ServiceLocator.chatNotificationController = chatNotificationController;
    }

    public static final void setCrashReporter(CrashReporter crashReporter) {
        ServiceLocator.crashReporter = crashReporter;
    }

    public static final void setShakeAppStateTracker(ShakeAppStateTracker shakeAppStateTracker) {
        ServiceLocator.shakeAppStateTracker = shakeAppStateTracker;
    }

    public static final void setFirebaseTokenUpdater(FirebaseTokenUpdater firebaseTokenUpdater) {
        ServiceLocator.firebaseTokenUpdater = firebaseTokenUpdater;
    }

    public static final void setShakeTouchListener(ShakeTouchListener shakeTouchListener) {
        ServiceLocator.shakeTouchListener = shakeTouchListener;
    }

    public static final void setDataRedactor(DataRedactor dataRedactor) {
        ServiceLocator.dataRedactor = dataRedactor;
    }

    public static final void setPrivacyManager(PrivacyManager privacyManager) {
        ServiceLocator.privacyManager = privacyManager;
    }

    public static final void setUserSyncCoordinator(UserSyncCoordinator userSyncCoordinator) {
        ServiceLocator.userSyncCoordinator = userSyncCoordinator;
    }

    public static final void setCrashDetectionObserver(CrashDetectionObserver crashDetectionObserver) {
        ServiceLocator.crashDetectionObserver = crashDetectionObserver;
    }

    public static final void setTouchTracker(TouchTracker touchTracker) {
        ServiceLocator.touchTracker = touchTracker;
    }

    public static final void setScreenRecordingController(ScreenRecordingController screenRecordingController) {
        ServiceLocator.screenRecordingController = screenRecordingController;
    }

    public static final void setTicketAccessUseCase(TicketAccessUseCase ticketAccessUseCase) {
        ServiceLocator.ticketAccessUseCase = ticketAccessUseCase;
    }

    public static final void setBackgroundTaskScheduler(BackgroundTaskScheduler backgroundTaskScheduler) {
        ServiceLocator.backgroundTaskScheduler = backgroundTaskScheduler;
    }

    public static final void setShakeSdkInitializer(ShakeSdkInitializer shakeSdkInitializer) {
        ServiceLocator.shakeSdkInitializer = shakeSdkInitializer;
    }

    public static final void setShakeThemeLoader(ShakeThemeLoader loader) {
        shakeThemeLoader = loader;
    }
}
