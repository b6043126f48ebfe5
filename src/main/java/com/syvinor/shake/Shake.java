/*
 * Static entry point for the SDK: start wires the whole object graph once and registers its parts
 * in ServiceLocator, and most other methods fetch one of those parts and hand it the caller's
 * data. Before start has run, those lookups are treated as not started, and the method logs a
 * warning under TAG and returns without acting. Configuration setters and getters, metadata and
 * report data go straight to ShakeState or ReportDataHolder, so they work whether or not start has
 * run. The user identity methods, apart from unregisterUser, return silently while ShakeState
 * reports the user identity as blocked.
 */
package com.syvinor.shake;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Keep;

import com.syvinor.shake.chat.ChatNotification;
import com.syvinor.shake.chat.UnreadChatMessagesListener;
import com.syvinor.shake.internal.CrashHandler;
import com.syvinor.shake.internal.LogFileProvider;
import com.syvinor.shake.internal.SharedPrefs;
import com.syvinor.shake.internal.ScreenRecordingManager;
import com.syvinor.shake.internal.ActivityTouchTracker;
import com.syvinor.shake.internal.CrashDetectionObserver;
import com.syvinor.shake.internal.TextFileWriter;
import com.syvinor.shake.internal.ThreadPoolHolder;
import com.syvinor.shake.internal.PrivacyManager;
import com.syvinor.shake.internal.RecordingMerger;
import com.syvinor.shake.internal.InvokeManager;
import com.syvinor.shake.internal.SystemEventsRecorder;
import com.syvinor.shake.internal.ActivityEventsManager;
import com.syvinor.shake.internal.TouchTracker;
import com.syvinor.shake.internal.MobileSdkMessageMapper;
import com.syvinor.shake.internal.StartupNotificationsFetcher;
import com.syvinor.shake.internal.LogEventRecorder;
import com.syvinor.shake.internal.NotificationEventTracker;
import com.syvinor.shake.internal.ActivityLifecycleRecorder;
import com.syvinor.shake.internal.UnregisterUserUseCase;
import com.syvinor.shake.internal.CrashDataProvider;
import com.syvinor.shake.internal.ScreenRecordingController;
import com.syvinor.shake.internal.ReportBuilder;
import com.syvinor.shake.internal.UpdateUserIdUseCase;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.CrashReportStorage;
import com.syvinor.shake.internal.RegisterAppUseCase;
import com.syvinor.shake.internal.ReportFileFilter;
import com.syvinor.shake.internal.ActivityHistoryBuilder;
import com.syvinor.shake.internal.UpdateUserMetadataUseCase;
import com.syvinor.shake.internal.CrashReporter;
import com.syvinor.shake.internal.FetchTicketUseCase;
import com.syvinor.shake.internal.RegisterUserUseCase;
import com.syvinor.shake.internal.RecordingDirectory;
import com.syvinor.shake.internal.ChatNotificationTapUseCase;
import com.syvinor.shake.internal.ShakeReportCollector;
import com.syvinor.shake.internal.TicketFetchTrigger;
import com.syvinor.shake.internal.ObserveChatParticipantsUseCase;
import com.syvinor.shake.internal.ScreenshotTaker;
import com.syvinor.shake.internal.ReportController;
import com.syvinor.shake.internal.ObservePendingReportsUseCase;
import com.syvinor.shake.internal.ScreenshotInvocationListener;
import com.syvinor.shake.internal.ReportSender;
import com.syvinor.shake.internal.TicketItemMapper;
import com.syvinor.shake.internal.UserMapper;
import com.syvinor.shake.internal.helpers.BackgroundObserver;
import com.syvinor.shake.internal.ReportDataHolder;
import com.syvinor.shake.internal.ObserveTicketUseCase;
import com.syvinor.shake.internal.ObserveTicketsUseCase;
import com.syvinor.shake.internal.ScreenCaptureWatcher;
import com.syvinor.shake.internal.DbTicketMapper;
import com.syvinor.shake.internal.UserRepositoryImpl;
import com.syvinor.shake.internal.BackgroundUserSync;
import com.syvinor.shake.internal.ObserveUserUseCase;
import com.syvinor.shake.internal.PrivateViewRenderer;
import com.syvinor.shake.internal.ChatWebSocket;
import com.syvinor.shake.internal.CrashReportBuilder;
import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.TicketManager;
import com.syvinor.shake.internal.UserSyncCoordinator;
import com.syvinor.shake.internal.ChatNotificationCleaner;
import com.syvinor.shake.internal.ShakeFileStorage;
import com.syvinor.shake.internal.ShakeCrashHandler;
import com.syvinor.shake.internal.TicketMapper;
import com.syvinor.shake.internal.TimestampSupplier;
import com.syvinor.shake.internal.ChatNotificationCanceller;
import com.syvinor.shake.internal.DbObservables;
import com.syvinor.shake.internal.NetworkTypeNames;
import com.syvinor.shake.internal.ToggleState;
import com.syvinor.shake.internal.ArchivedFlagStore;
import com.syvinor.shake.internal.LogFileWriter;
import com.syvinor.shake.internal.NetworkRequestDispatcher;
import com.syvinor.shake.internal.ReportFileStore;
import com.syvinor.shake.internal.ReadTicketUseCase;
import com.syvinor.shake.internal.ChatNotificationManager;
import com.syvinor.shake.internal.ReportRepositoryImpl;
import com.syvinor.shake.internal.RegisteredFlagStore;
import com.syvinor.shake.internal.ActivityTracker;
import com.syvinor.shake.internal.ShakeDialogCoordinator;
import com.syvinor.shake.internal.SendReportUseCase;
import com.syvinor.shake.internal.SilentReportSender;
import com.syvinor.shake.internal.NetworkRequestSanitizer;
import com.syvinor.shake.internal.DataRedactor;
import com.syvinor.shake.internal.TimeAgoFormatter;
import com.syvinor.shake.internal.AppRegistration;
import com.syvinor.shake.internal.ChatUserDisconnector;
import com.syvinor.shake.internal.TokenPreferenceStorage;
import com.syvinor.shake.internal.NetworkUtils;
import com.syvinor.shake.internal.ShakeDatabase;
import com.syvinor.shake.internal.ShakeNetworkMonitor;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;
import com.syvinor.shake.internal.DialogLifecycleForwarder;
import com.syvinor.shake.internal.StartChatUseCase;
import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.internal.ShakeTouchListener;
import com.syvinor.shake.internal.ActivityLifecycleAdapter;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.StringUtils;
import com.syvinor.shake.internal.ShakeFeatureFlags;
import com.syvinor.shake.internal.TicketUnreadUseCase;
import com.syvinor.shake.internal.PendingTicketMapper;
import com.syvinor.shake.internal.FirebaseTokenUpdater;
import com.syvinor.shake.internal.ReportCollector;
import com.syvinor.shake.internal.ChatUserConnector;
import com.syvinor.shake.internal.ApiService;
import com.syvinor.shake.internal.FetchTicketsCallback;
import com.syvinor.shake.internal.ResendMessageUseCase;
import com.syvinor.shake.internal.TicketMessageSender;
import com.syvinor.shake.internal.BlackBoxCollector;
import com.syvinor.shake.internal.ActivityHistoryLogWriter;
import com.syvinor.shake.internal.FetchChatNotificationsUseCase;
import com.syvinor.shake.internal.ResumedActivityTracker;
import com.syvinor.shake.internal.SyncUserUseCase;
import com.syvinor.shake.internal.NetworkStateLogger;
import com.syvinor.shake.internal.ActivityHistoryFileWriter;
import com.syvinor.shake.internal.ConsoleLogDumper;
import com.syvinor.shake.internal.FetchTimestampStore;
import com.syvinor.shake.internal.UnreadMessagesCounter;
import com.syvinor.shake.internal.ScreenProvider;
import com.syvinor.shake.internal.InvocationData;
import com.syvinor.shake.internal.ShakeBackgroundWatcher;
import com.syvinor.shake.internal.ChatMessageMapper;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;
import com.syvinor.shake.report.ShakeReportData;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Main class that uses all the power of Shake
 */
@Keep public final class Shake {

    /**
     * Log tag shared by every warning and info line this class writes, so all SDK-not-started and
     * start-skipped messages can be filtered under one name.
     */
    private static final String TAG = "Shake";

    /**
     * Only static members exist here, so the constructor is private and the class is never
     * instantiated.
     */
    private Shake() {
    }

    /**
     * Adds view that you want to hide from report and replays on runtime
     *
     * @param view view you want to hide from report
     */
    public static void addPrivateView(View... view) {
        // PrivacyManager is registered only inside start, so a null here is treated as the SDK not
        // having started yet, and the views are dropped with a warning.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not add private view. Please start Shake SDK before usage.");
            return;
        }

        // The varargs array is spread into WeakViewList's own varargs, so each view is added on its
        // own and removePrivateView(View...) can remove it in a separate call.
        privacyManager.getPrivateViews().add(view);
    }

    /**
     * Clear all metadata
     */
    public static void clearMetadata() {
        // No start check is needed here, because ReportDataHolder is reached statically; this
        // empties everything setMetadata has stored.
        ReportDataHolder.clearMetadata();
    }

    /**
     * Removes all views from hidden view list
     */
    public static void clearPrivateViews() {
        // The same not-started guard as the add and remove methods, because the lists belong to
        // the PrivacyManager that start creates.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not clear private views. Please start Shake SDK before usage.");
            return;
        }

        // Both lists are cleared: the view list filled by addPrivateView(View...) and the
        // decor-view list filled by addPrivateView(Activity...). One call undoes both overloads.
        privacyManager.getPrivateViews().clear();
        privacyManager.getDecorViews().clear();
    }

    /**
     * Passes the started and resumed callbacks of the given activity to the listener, if there is one
     */
    private static void emitLifecycleEvents(Activity activity,
                                            ActivityLifecycleAdapter lifecycleListener) {
        // A null listener is skipped. This lets startFromWrapper pass every locator getter's
        // result without checking it. Started is sent before resumed, following the Android order
        // for an activity coming to the front.
        if (lifecycleListener != null) {
            lifecycleListener.onActivityStarted(activity);
            lifecycleListener.onActivityResumed(activity);
        }
    }

    /**
     * @return global report configuration
     */
    public static ShakeGlobalReportConfiguration getReportConfiguration() {
        // Reads ShakeState directly, with no start check, so it also answers before the SDK
        // starts.
        return ShakeState.getGlobalConfiguration();
    }

    /**
     * Returns the value of shouldShowIntroMessage config parameter.
     * Boolean that shows whenever the intro message should be shown when Shake is opened for the first time.
     *
     * @return true when should the intro message be shown
     */
    public static boolean getShowIntroMessage() {
        // Reads the flag stored by setShowIntroMessage; no start check is made.
        return ShakeState.isShowIntroMessage();
    }

    /**
     * Reports a non fatal error. Ignored when crash reporting is disabled.
     *
     * @param throwable your throwable
     * @param groupingHash anything that can help reduce number of error types for complex similar stack traces
     */
    public static void handleError(Throwable throwable, String groupingHash) {
        // The enabled flag is checked before the locator lookup. With crash reporting off, the
        // call returns without the not-started warning, even before start.
        if (!ShakeState.isCrashReportingEnabled()) {
            return;
        }

        // CrashReporter is registered near the end of start, after its crash handler and lifecycle
        // callbacks are installed.
        CrashReporter crashReporter = ServiceLocator.getCrashReporter();
        if (crashReporter == null) {
            Log.w(TAG, "Can not handle error. Please start Shake SDK before usage.");
            return;
        }

        // The throwable and groupingHash go to the reporter unchanged; grouping is left to
        // CrashReporter.
        crashReporter.reportNonFatal(throwable, groupingHash);
    }

    /**
     * Using Shake.handleNetworkRequest you can add network requests to your Shake reports.
     *
     * @param connection connection
     * @param requestBody request body
     * @param responseBody response body
     */
    public static void handleNetworkRequest(HttpURLConnection connection, String requestBody, String responseBody) {
        // The dispatcher is built in start from the database, feature flags, privacy manager,
        // sanitizer and redactor, so requests logged here go through that same pipeline.
        NetworkRequestDispatcher networkRequestDispatcher = ServiceLocator.getNetworkRequestDispatcher();
        if (networkRequestDispatcher == null) {
            Log.w(TAG, "Can not handle network request. Please start Shake SDK before usage.");
            return;
        }

        // The raw connection and both bodies are handed over as given; any reading of headers or
        // status is left to logHttpRequest.
        networkRequestDispatcher.logHttpRequest(connection, requestBody, responseBody);
    }

    /**
     * Tells the Shake SDK that a touch event has happened.
     *
     * @param event the motion event that occurred
     * @param activity activity where event occurred
     */
    @Deprecated
    public static void handleTouchEvent(MotionEvent event, Activity activity) {
        // start also wraps this same TouchTracker in an ActivityTouchTracker that registers
        // activity callbacks, so manual events from here go to the tracker that automatic tracking
        // feeds.
        TouchTracker touchTracker = ServiceLocator.getTouchTracker();
        if (touchTracker == null) {
            Log.w(TAG, "Can not handle touch event. Please start Shake SDK before usage.");
            return;
        }

        touchTracker.handleTouchEvent(event, activity);
    }

    /**
     * Using Shake.insertNetworkRequest you can add network requests to your Shake reports.
     *
     * @param request network request
     */
    public static void insertNetworkRequest(NetworkRequestBuilder request) {
        // The builder is only built after this guard passes, so before start a builder passed in
        // is never built.
        NetworkRequestDispatcher networkRequestDispatcher = ServiceLocator.getNetworkRequestDispatcher();
        if (networkRequestDispatcher == null) {
            Log.w(TAG, "Can not insert network request. Please start Shake SDK before usage.");
            return;
        }

        // The public builder path passes true. The private NetworkRequest overload passes false
        // for an already-built request, and that flag is the only difference between the two
        // dispatch paths. A null builder throws NullPointerException at build().
        networkRequestDispatcher.dispatchRequest(request.build(), true);
    }

    /**
     * Using Shake.insertNotificationEvent you can add notifications to your Shake reports.
     *
     * @param title notification title
     * @param text notification text
     */
    public static void insertNotificationEvent(String title, String text) {
        // NotificationEventTracker is registered in start with its own cached thread pool and a
        // ThreadPoolHolder, so recording is handed to that tracker rather than done on this
        // thread.
        NotificationEventTracker notificationEventTracker = ServiceLocator.getNotificationEventTracker();
        if (notificationEventTracker == null) {
            Log.w(TAG, "Can not insert notification event. Please start Shake SDK before usage.");
            return;
        }

        // The public path builds an event from title and text and calls record(). The private
        // overload instead passes a caller-built event to insert().
        notificationEventTracker.record(new NotificationEvent(-1, title, text));
    }

    /**
     * @return is shake prompt showing asking for crash description
     */
    public static boolean isAskForCrashDescription() {
        // Reads the flag stored by setAskForCrashDescription; no start check is made.
        return ShakeState.isAskForCrashDescription();
    }

    /**
     * @return is crash reporting enabled
     */
    public static boolean isCrashReportingEnabled() {
        // Reads the same flag that handleError checks before it reports anything.
        return ShakeState.isCrashReportingEnabled();
    }

    /**
     * @return is user feedback enabled
     */
    public static boolean isUserFeedbackEnabled() {
        // Reads the same flag that show and silentReport check before acting.
        return ShakeState.isUserFeedbackEnabled();
    }

    /**
     * Adds your custom log with the given level to Shake reports.
     *
     * @param level level of the log
     * @param message log message
     */
    public static void log(LogLevel level, String message) {
        // LogEventRecorder is created in start with its own cached thread pool; level and message
        // are passed through unchanged.
        LogEventRecorder logEventRecorder = ServiceLocator.getLogEventRecorder();
        if (logEventRecorder == null) {
            Log.w(TAG, "Can not insert log event. Please start Shake SDK before usage.");
            return;
        }

        logEventRecorder.record(level, message);
    }

    /**
     * This method is used for setting report data when manually showing or sending reports.
     * Please check {@link #setMetadata(String, String)} method for more info about metadata.
     *
     * @param data Data that will be set to current shake report
     */
    public static void onPrepareData(ShakeReportData data) {
        // Stored statically, so it works before start. silentReport later reads this value through
        // getCurrentReportData and sends it alongside its own data argument, so call this first
        // for the two to be combined.
        ReportDataHolder.setCurrentReportData(data);
    }

    /**
     * Registers user.
     *
     * @param userId session user id
     */
    public static void registerUser(String userId) {
        // The identity-blocked check comes first. When identity is blocked the call returns
        // silently, with no warning and no locator lookup, even before start.
        if (ShakeState.isUserIdentityBlocked()) {
            return;
        }

        // UserSyncCoordinator bundles the register, metadata, id, sync and unregister use cases
        // built in start; every user identity method here goes through it.
        UserSyncCoordinator userSyncCoordinator = ServiceLocator.getUserSyncCoordinator();
        if (userSyncCoordinator == null) {
            Log.w(TAG, "Cannot register user. Please start Shake SDK before usage.");
            return;
        }

        // The id is wrapped unchanged in the use case's Params; null or empty ids are not checked
        // here.
        userSyncCoordinator.registerUser(new RegisterUserUseCase.Params(userId));
    }

    /**
     * Removes view from hidden view list
     *
     * @param view view to remove from hidden view list
     */
    public static void removePrivateView(View... view) {
        // The same not-started guard as addPrivateView, since the list lives in the PrivacyManager
        // made by start.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not remove private view. Please start Shake SDK before usage.");
            return;
        }

        // Each view in the array is removed on its own, by identity.
        privacyManager.getPrivateViews().remove(view);
    }

    /**
     * Shake prompt asks users to describe crashes they have caused.
     *
     * @param askForCrashDescription should Shake SDK ask the user for crash description
     */
    public static void setAskForCrashDescription(boolean askForCrashDescription) {
        // Stored in ShakeState, so it can be set before start; isAskForCrashDescription reads it
        // back.
        ShakeState.setAskForCrashDescription(askForCrashDescription);
    }

    /**
     * Enables Shake to catch crashes and send them to your Shake dashboard.
     *
     * @param crashReportingEnabled should initialized crash handler be enabled
     */
    public static void setCrashReportingEnabled(boolean crashReportingEnabled) {
        // handleError reads this flag on every call, so a change applies to the next non-fatal
        // error reported.
        ShakeState.setCrashReportingEnabled(crashReportingEnabled);
    }

    /**
     * You can add additional metadata which will be added to Shake Report.
     * Add your additional report related information to the Shake report
     * in the form of key-value pairs, like your tenant name, backend version, order id etc.
     *
     * @param key Key
     * @param value Value
     */
    public static void setMetadata(String key, String value) {
        // Stored statically in ReportDataHolder, so metadata can be set before start; a later
        // clearMetadata removes all of it.
        ReportDataHolder.putMetadata(key, value);
    }

    /**
     * Network requests filter is a method where you determine whether the network requests will be logged.
     *
     * @param networkRequestsFilter filter applied to network requests
     */
    public static void setNetworkRequestsFilter(NetworkRequestsFilter networkRequestsFilter) {
        // Filters are kept in the PrivacyManager's filter registry. Setting one before start is
        // lost with a warning rather than stored for later.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not set network requests filter. Please start Shake SDK before usage.");
            return;
        }

        // Both filter setters go through the registry's update method; the argument's type is what
        // tells the network filter from the notification filter.
        privacyManager.getFilterRegistry().update(networkRequestsFilter);
    }

    /**
     * Notification events filter is a method where you determine whether a certain
     * notification event will be logged.
     *
     * @param notificationEventsFilter filter applied to notification events
     */
    public static void setNotificationEventsFilter(NotificationEventsFilter notificationEventsFilter) {
        // The same not-started guard as the network filter, since the registry lives in the
        // PrivacyManager made by start.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not set notification events filter. Please start Shake SDK before usage.");
            return;
        }

        privacyManager.getFilterRegistry().update(notificationEventsFilter);
    }

    /**
     * You can set FCM token for push notifications.
     *
     * @param token FCM token
     */
    public static void setPushNotificationsToken(String token) {
        // Like the other identity calls, a blocked identity drops the token silently, before any
        // lookup.
        if (ShakeState.isUserIdentityBlocked()) {
            return;
        }

        // FirebaseTokenUpdater is built in start on the same TokenPreferenceStorage that the user
        // repository and the chat notification fetch use, plus the sync use case.
        FirebaseTokenUpdater firebaseTokenUpdater = ServiceLocator.getFirebaseTokenUpdater();
        if (firebaseTokenUpdater == null) {
            Log.w(TAG, "Cannot update firebase token. Please start Shake SDK before usage.");
            return;
        }

        firebaseTokenUpdater.run(new FirebaseTokenUpdater.Params(token));
    }

    /**
     * Sets the Shake info.
     *
     * @param shakeInfo Shake info
     */
    private static void setShakeInfo(ShakeInfo shakeInfo) {
        // start fills default ShakeInfo only when none is stored, so a value set here before start
        // is kept and later passed to ReportBuilder. Setting it after start does not reach the
        // ReportBuilder, which was given the instance read during start.
        ShakeState.setShakeInfo(shakeInfo);
    }

    /**
     * Shows the intro message when Shake is opened for the first time.
     *
     * @param showIntroMessage should the intro message be shown
     */
    public static void setShowIntroMessage(boolean showIntroMessage) {
        // Stored in ShakeState with no start check; getShowIntroMessage reads it back.
        ShakeState.setShowIntroMessage(showIntroMessage);
    }

    /**
     * This is a listener for receiving chat message notifications.
     *
     * @param listener callback for receiving events such as new chat message
     */
    public static void setUnreadChatMessagesListener(UnreadChatMessagesListener listener) {
        // The listener is held in ShakeState rather than in a started component, so it can be set
        // before start.
        ShakeState.setUnreadChatMessagesListener(listener);
    }

    /**
     * Enables or disables user feedback.
     * While it is disabled, Shake screens are not shown and silent reports are not sent.
     *
     * @param userFeedbackEnabled should user feedback be enabled
     */
    public static void setUserFeedbackEnabled(boolean userFeedbackEnabled) {
        // show and silentReport read this flag at call time, so disabling it stops both from the
        // next call on.
        ShakeState.setUserFeedbackEnabled(userFeedbackEnabled);
    }

    /**
     * You can show given Shake screen programmatically with this method.
     * Note that user feedback has to be enabled.
     *
     * @param screen Screen type
     */
    public static void show(ShakeScreen screen) {
        // The guards run in a fixed order: feedback disabled, intro showing, ticket dialog
        // showing, not started. The first three return silently; only the not-started case logs.
        if (!ShakeState.isUserFeedbackEnabled()) {
            // Not allowed
            return;
        }

        if (ShakeState.isIntroShowing()) {
            // Already showing
            return;
        }

        if (ShakeState.isTicketDialogShowing()) {
            // Already showing
            return;
        }

        // ReportController is built near the end of start, after the report collector and the
        // RegisterAppUseCase it depends on.
        ReportController reportController = ServiceLocator.getReportController();
        if (reportController == null) {
            Log.w(TAG, "Can not show Shake screen. Please start Shake SDK before usage.");
            return;
        }

        // A null screen throws NullPointerException at this switch, but only after all guards have
        // passed.
        switch (screen) {
            case NEW:
                // NEW takes its screenshot flag from the global report configuration at call time
                // and passes true for both other options. With screenshots turned off in the
                // configuration, the call becomes (false, true, true).
                reportController.prepareReportWithOptions(ShakeState.getGlobalConfiguration().isScreenshotIncluded(), true, true);
                break;
            case HOME:
                // HOME resets the report, and CHAT prepares one without options. Any other value
                // falls to the empty default and does nothing.
                reportController.resetReport();
                break;
            case CHAT:
                reportController.prepareReport();
                break;
            default:
        }
    }

    /**
     * Shows a Shake chat notification
     *
     * @param notification chat notification content
     */
    public static void showChatNotification(ChatNotification notification) {
        // The manager found here is the ChatNotificationManager registered late in start, built on
        // the same user repository.
        ChatNotificationManager chatNotificationManager = ServiceLocator.getChatNotificationManager();
        if (chatNotificationManager == null) {
            Log.w(TAG, "Cannot show notification. Please start Shake SDK before usage.");
            return;
        }

        // The notification is wrapped in a request object unchanged before launch.
        chatNotificationManager.launchNotification(new ChatNotificationManager.ChatNotificationRequest(notification));
    }

    /**
     * Sends a report without showing the Shake screens.
     * Note that user feedback has to be enabled.
     *
     * @param token report text
     * @param data report data
     * @param configuration report configuration
     */
    public static void silentReport(String token, ShakeReportData data, ShakeReportConfiguration configuration) {
        // The feedback check comes before the lookup, so a disabled state returns without the
        // not-started warning.
        if (!ShakeState.isUserFeedbackEnabled()) {
            // Not allowed
            return;
        }

        SilentReportSender silentReportSender = ServiceLocator.getSilentReportSender();
        if (silentReportSender == null) {
            Log.w(TAG, "Can not send silent report. Please start Shake SDK before usage.");
            return;
        }

        // Both the caller's data and the data stored earlier by onPrepareData are passed, so the
        // sender receives both sets.
        silentReportSender.sendSilentReport(token, data, ReportDataHolder.getCurrentReportData(), configuration);
    }

    /**
     * Start Shake with the given application
     *
     * @param application user application
     * @param apiKey apiKey of app
     */
    public static void start(Application application, String apiKey) {
        // Guards in order: null application, empty key, already started. Only the first two are
        // warnings; a repeat call logs at info level and leaves the running graph untouched.
        if (application == null) {
            Log.w(TAG, "Shake not started. Application is null.");
            return;
        }

        // An API key that is null or empty stops start before any state is set.
        if (StringUtils.isNullOrEmpty(apiKey)) {
            Log.w(TAG, "Shake not started. Api key is empty.");
            return;
        }

        if (ShakeState.isStarted()) {
            Log.i(TAG, "Shake already started. Skipping the start method.");
            return;
        }

        Log.i(TAG, "Shake started.");

        // ShakeInfo can be already set by the hybrid SDKs
        // If not, populate it with the default SDK values
        if (ShakeState.getShakeInfo() == null) {
            ShakeInfo shakeInfo = new ShakeInfo();
            shakeInfo.setPlatform("Android");
            shakeInfo.setVersionName("17.0.2");
            shakeInfo.setVersionCode("1700021658");
            ShakeState.setShakeInfo(shakeInfo);
        }

        // Core infrastructure
        TextFileWriter textFileWriter = new TextFileWriter();
        // The log file writer and the crash handler are registered before the started flag is set.
        // ShakeCrashHandler is only started at the very end, once the rest of the graph exists.
        File logFile = LogFileProvider.getLogFile(application);
        ServiceLocator.register(new LogFileWriter(logFile, textFileWriter));
        CrashReportBuilder crashReportBuilder = new CrashReportBuilder(application, new DeviceInfo(application));
        ShakeCrashHandler shakeCrashHandler = new ShakeCrashHandler(application, crashReportBuilder);
        ServiceLocator.register(shakeCrashHandler);

        // From here on, any further start call returns at the isStarted guard.
        ShakeState.setStarted(true);
        ShakeState.setApplication(application);
        ShakeState.setPackageName(application.getPackageName());
        ShakeState.setApiKey(apiKey);
        // The archived state comes from shared preferences, so it carries over from earlier runs.
        ShakeState.setArchived(SharedPrefs.getBoolean(application, "is_archived"));
        // The app id is generated once. When the stored string is empty, a random UUID is written
        // under the same key, and later starts find it and keep it. The local appId is not
        // reassigned.
        String appId = SharedPrefs.getString(application, "app_uuid");
        if (appId.equals("")) {
            SharedPrefs.putString(application, "app_uuid", UUID.randomUUID().toString());
        }

        // Storage & lifecycle utilities
        ShakeFileStorage fileStorage = new ShakeFileStorage(application);
        // Called before any screenshot, recording or monitor component is given fileStorage, so
        // they start on directories already cleared for this run.
        fileStorage.clearDirectories();
        TimeAgoFormatter timeAgoFormatter = new TimeAgoFormatter();
        ServiceLocator.register(timeAgoFormatter);
        ShakeFeatureFlags featureFlags = new ShakeFeatureFlags();
        ServiceLocator.register(featureFlags);
        ToggleState toggleState = new ToggleState();
        // The same ToggleState instance is stored in TicketManager's static field and passed to
        // ObservePendingReportsUseCase, so both share it.
        TicketManager.toggleState = toggleState;
        InvocationData invocationData = new InvocationData();
        ServiceLocator.register(invocationData);
        ScreenProvider screenProvider = new ScreenProvider();
        ServiceLocator.register(screenProvider);
        ServiceLocator.register(new ShakeThemeLoader(application));

        // Database
        DbObservables dbObservables = new DbObservables();
        // One database instance, with its DbObservables, is shared by the repositories, trackers
        // and recorders built below.
        ShakeDatabase shakeDatabase = new ShakeDatabase(application, dbObservables);
        ServiceLocator.register(shakeDatabase);

        // Networking
        ApiService shakeApi = ApiClient.getShakeApi();

        // Core domain components
        DbTicketMapper dbTicketMapper = new DbTicketMapper(timeAgoFormatter);
        ServiceLocator.register(dbTicketMapper);
        TicketMapper ticketMapper = new TicketMapper(timeAgoFormatter);
        ServiceLocator.register(ticketMapper);
        UserMapper userMapper = new UserMapper();
        ServiceLocator.register(new MobileSdkMessageMapper());
        ServiceLocator.register(new ChatMessageMapper());
        ServiceLocator.register(new PendingTicketMapper());
        ServiceLocator.register(new TicketItemMapper());
        NetworkTypeNames networkTypeNames = new NetworkTypeNames(application);
        ServiceLocator.register(networkTypeNames);
        ActivityTracker activityTracker = new ActivityTracker(application);
        ServiceLocator.register(activityTracker);

        // These four preference-backed stores each read from the application. The token store is
        // shared by the user repository, the chat notification fetch and the Firebase token
        // updater.
        FetchTimestampStore fetchTimestampStore = new FetchTimestampStore(application);
        ArchivedFlagStore archivedFlagStore = new ArchivedFlagStore(application);
        RegisteredFlagStore registeredFlagStore = new RegisteredFlagStore(application);
        TokenPreferenceStorage tokenPreferenceStorage = new TokenPreferenceStorage(application);
        ReportRepositoryImpl reportRepository = new ReportRepositoryImpl(shakeDatabase, shakeApi, dbTicketMapper);
        ServiceLocator.register(reportRepository);
        AppRegistration appRegistration = new AppRegistration(shakeApi, registeredFlagStore, archivedFlagStore);
        ServiceLocator.register(appRegistration);
        UserRepositoryImpl userRepository = new UserRepositoryImpl(shakeDatabase, shakeApi, userMapper, tokenPreferenceStorage);
        ServiceLocator.register(userRepository);
        TicketManager ticketManager = new TicketManager(application);
        ServiceLocator.register(ticketManager);
        // This manager instance feeds FetchChatNotificationsUseCase only; a separate
        // ChatNotificationManager is registered later in this method.
        ChatNotificationManager chatNotificationManager = new ChatNotificationManager(application, userRepository);
        ChatNotificationCleaner chatNotificationCleaner = new ChatNotificationCleaner(application);
        ServiceLocator.register(new ChatNotificationCanceller(application));
        // This use case is central to chat: the start-chat use case, startup fetcher, tickets
        // callback, socket trigger and sync use case all receive this same instance.
        FetchChatNotificationsUseCase fetchChatNotificationsUseCase = new FetchChatNotificationsUseCase(
                fetchTimestampStore, reportRepository, userRepository, tokenPreferenceStorage,
                chatNotificationManager);
        ServiceLocator.register(fetchChatNotificationsUseCase);
        SendReportUseCase sendReportUseCase = new SendReportUseCase(ticketManager);
        ServiceLocator.register(sendReportUseCase);
        ServiceLocator.register(new StartChatUseCase(reportRepository, sendReportUseCase, fetchChatNotificationsUseCase));
        StartupNotificationsFetcher startupNotificationsFetcher = new StartupNotificationsFetcher(fetchChatNotificationsUseCase, reportRepository);
        FetchTicketsCallback fetchTicketsCallback = new FetchTicketsCallback(fetchChatNotificationsUseCase);
        TicketFetchTrigger notificationTrigger = new TicketFetchTrigger(fetchChatNotificationsUseCase);
        // The socket gets the socket URL plus two hooks that both go through
        // FetchChatNotificationsUseCase. The connector and disconnector share this one socket.
        ChatWebSocket chatWebSocket = new ChatWebSocket(ApiClient.getSocketUrl(), fetchTicketsCallback, notificationTrigger);
        ChatUserConnector chatUserConnector = new ChatUserConnector(chatWebSocket, userRepository);
        ChatUserDisconnector chatUserDisconnector = new ChatUserDisconnector(chatWebSocket, userRepository);
        ServiceLocator.register(new ObserveUserUseCase(userRepository));
        // Built before RegisterUserUseCase because registration takes it as a dependency;
        // construction order here follows each constructor's needs.
        UnregisterUserUseCase unregisterUserUseCase = new UnregisterUserUseCase(
                userRepository, reportRepository, fetchTimestampStore, chatUserDisconnector,
                chatNotificationCleaner);
        ServiceLocator.register(unregisterUserUseCase);
        SyncUserUseCase syncUserUseCase = new SyncUserUseCase(userRepository, chatUserConnector, fetchChatNotificationsUseCase);
        ServiceLocator.register(syncUserUseCase);
        RegisterUserUseCase registerUserUseCase = new RegisterUserUseCase(userRepository, unregisterUserUseCase, syncUserUseCase);
        ServiceLocator.register(registerUserUseCase);
        UpdateUserIdUseCase updateUserIdUseCase = new UpdateUserIdUseCase(userRepository, syncUserUseCase);
        ServiceLocator.register(updateUserIdUseCase);
        UpdateUserMetadataUseCase updateUserMetadataUseCase = new UpdateUserMetadataUseCase(userRepository, syncUserUseCase);
        ServiceLocator.register(updateUserMetadataUseCase);
        // Bundles the five user use cases; the public registerUser, updateUserId,
        // updateUserMetadata and unregisterUser calls all go through this instance.
        UserSyncCoordinator userSyncCoordinator = new UserSyncCoordinator(
                registerUserUseCase, updateUserMetadataUseCase, updateUserIdUseCase, syncUserUseCase,
                unregisterUserUseCase);
        ServiceLocator.register(userSyncCoordinator);
        FirebaseTokenUpdater firebaseTokenUpdater = new FirebaseTokenUpdater(tokenPreferenceStorage, syncUserUseCase);
        ServiceLocator.register(firebaseTokenUpdater);
        ServiceLocator.register(new ResendMessageUseCase(reportRepository, userRepository));
        ServiceLocator.register(new TicketMessageSender(reportRepository, userRepository));
        ServiceLocator.register(new ReadTicketUseCase(reportRepository, userRepository));
        ServiceLocator.register(new TicketUnreadUseCase(reportRepository, userRepository));
        ServiceLocator.register(new ShakeTouchListener(userRepository));
        ServiceLocator.register(new FetchTicketUseCase(reportRepository, userRepository));
        ServiceLocator.register(new ObserveChatParticipantsUseCase(reportRepository, userRepository));
        ServiceLocator.register(new ObserveTicketUseCase(reportRepository, userRepository));
        ServiceLocator.register(new ObserveTicketsUseCase(reportRepository));
        // Receives the same ToggleState that was placed in TicketManager's static field.
        ServiceLocator.register(new ObservePendingReportsUseCase(ticketManager, ticketMapper, toggleState));

        // Listeners & monitors
        ServiceLocator.register(new ActivityHistoryFileWriter(textFileWriter));
        ServiceLocator.register(new ActivityHistoryLogWriter(application, textFileWriter));
        ServiceLocator.register(new NetworkStateLogger(application, networkTypeNames));

        // Orchestration
        RegisterAppUseCase reportScheduler = new RegisterAppUseCase(appRegistration, userSyncCoordinator);
        ServiceLocator.register(reportScheduler);
        UnreadMessagesCounter unreadMessagesCounter = new UnreadMessagesCounter(reportRepository);
        ServiceLocator.register(unreadMessagesCounter);

        // Default setup
        ShakeState.setAppRegistered(SharedPrefs.getBoolean(application, "app_is_registered"));
        if (!ShakeState.isAppRegistered()) {
            reportScheduler.execute(null);
        }

        // PrivacyManager is registered only here. Until this line runs, the private-view and
        // filter methods still see no manager and warn.
        PrivacyManager privacyManager = new PrivacyManager();
        ServiceLocator.register(privacyManager);
        DataRedactor dataRedactor = new DataRedactor();
        ServiceLocator.register(dataRedactor);
        TouchTracker touchTracker = new TouchTracker(shakeDatabase, featureFlags, privacyManager);
        ServiceLocator.register(touchTracker);
        // Registering callbacks lets touches reach the shared TouchTracker without manual
        // handleTouchEvent calls.
        ActivityTouchTracker activityTouchTracker = new ActivityTouchTracker(application, touchTracker);
        activityTouchTracker.registerCallbacks();
        ServiceLocator.register(activityTouchTracker);

        NetworkRequestSanitizer networkRequestSanitizer = new NetworkRequestSanitizer();
        // Sanitizer and redactor are both given to the dispatcher, so every request path here
        // passes through them.
        NetworkRequestDispatcher networkRequestDispatcher = new NetworkRequestDispatcher(
                shakeDatabase, featureFlags, privacyManager, networkRequestSanitizer, dataRedactor);
        ServiceLocator.register(networkRequestDispatcher);

        TimestampSupplier timestampSupplier = new TimestampSupplier();
        ServiceLocator.register(timestampSupplier);
        // Each of the notification, log and system event recorders gets its own new cached thread
        // pool. Only the notification tracker also gets the ThreadPoolHolder built on the
        // timestamp supplier.
        ThreadPoolHolder threadPoolHolder = new ThreadPoolHolder(timestampSupplier);
        NotificationEventTracker notificationEventTracker = new NotificationEventTracker(
                shakeDatabase, timestampSupplier, featureFlags, privacyManager,
                Executors.newCachedThreadPool(), dataRedactor, threadPoolHolder);
        ServiceLocator.register(notificationEventTracker);

        LogEventRecorder logEventRecorder = new LogEventRecorder(
                shakeDatabase, timestampSupplier, featureFlags, Executors.newCachedThreadPool());
        ServiceLocator.register(logEventRecorder);
        ConsoleLogDumper consoleLogDumper = new ConsoleLogDumper(shakeDatabase);
        ServiceLocator.register(consoleLogDumper);
        SystemEventsRecorder systemEventsRecorder = new SystemEventsRecorder(featureFlags, shakeDatabase, Executors.newCachedThreadPool());
        ServiceLocator.register(systemEventsRecorder);
        // The recorder is started before the background watcher that feeds it, so it is running
        // when the watcher's first events arrive.
        systemEventsRecorder.start();
        ShakeBackgroundWatcher shakeBackgroundWatcher = new ShakeBackgroundWatcher(systemEventsRecorder, new BackgroundObserver());
        shakeBackgroundWatcher.start();
        ServiceLocator.register(shakeBackgroundWatcher);

        // ActivityEventsManager stores activity events in the shared database. The recorder
        // started next feeds it from application lifecycle callbacks.
        ActivityEventsManager activityEventsManager = new ActivityEventsManager(shakeDatabase, featureFlags);
        ServiceLocator.register(activityEventsManager);
        ActivityLifecycleRecorder activityLifecycleRecorder = new ActivityLifecycleRecorder(application, activityEventsManager);
        activityLifecycleRecorder.start();
        ServiceLocator.register(activityLifecycleRecorder);

        ReportFileFilter reportFileFilter = new ReportFileFilter();
        ServiceLocator.register(reportFileFilter);
        PrivateViewRenderer privateViewRenderer = new PrivateViewRenderer(application.getApplicationContext(), privacyManager);
        ServiceLocator.register(privateViewRenderer);
        BlackBoxCollector blackBoxCollector = new BlackBoxCollector(application, featureFlags);
        ServiceLocator.register(blackBoxCollector);
        // Refreshed once during start, after registration, so it holds data before the first
        // report is built.
        blackBoxCollector.refresh();
        ResumedActivityTracker resumedActivityTracker = new ResumedActivityTracker(application, screenProvider);
        ServiceLocator.register(resumedActivityTracker);
        // Starting this tracker keeps ScreenProvider, shared by the report, invoke and crash
        // components, pointing at the resumed activity.
        resumedActivityTracker.start();

        DeviceInfo deviceInfo = new DeviceInfo(application);
        ShakeInfo shakeInfo = ShakeState.getShakeInfo();
        // The automatic and in-app recording directories come from the same fileStorage cleared
        // above. The merger sees only the automatic one, while the manager gets both.
        RecordingDirectory autoDir = new RecordingDirectory(fileStorage.getAutoRecordingDirFile());
        RecordingDirectory inAppDir = new RecordingDirectory(fileStorage.getInAppRecordingDirFile());
        RecordingMerger recordingMerger = new RecordingMerger(autoDir);
        ScreenRecordingManager screenRecordingManager =
                new ScreenRecordingManager(application, featureFlags, inAppDir, autoDir);
        ServiceLocator.register(screenRecordingManager);
        ScreenRecordingController screenRecordingController = new ScreenRecordingController(
                application, screenRecordingManager, featureFlags, new BackgroundObserver());
        // The controller gets its own BackgroundObserver and begins observing right away; three
        // separate BackgroundObserver instances are created in this method.
        screenRecordingController.startObserving();
        ServiceLocator.register(screenRecordingController);
        ScreenshotTaker screenshotTaker = new ScreenshotTaker(fileStorage, privateViewRenderer);
        BackgroundObserver appLifecycleObserver = new BackgroundObserver();
        // Started at once and never registered in ServiceLocator; it syncs the report and user
        // repositories through its own BackgroundObserver.
        new BackgroundUserSync(appLifecycleObserver, reportRepository, userRepository).startObserving();
        // Pulls from the system, touch, network, activity, log, console and notification
        // recorders, so it must be built after all of them.
        ActivityHistoryBuilder activityHistoryBuilder = new ActivityHistoryBuilder(
                systemEventsRecorder, touchTracker, networkRequestDispatcher, activityEventsManager,
                logEventRecorder, consoleLogDumper, notificationEventTracker, featureFlags);
        // Chain: ReportBuilder feeds ShakeReportCollector, which feeds ReportController. Each
        // needs the previous instance, so the order can't change.
        ReportBuilder reportBuilder = new ReportBuilder(
                featureFlags, shakeInfo, deviceInfo, blackBoxCollector, activityHistoryBuilder,
                screenProvider, reportFileFilter, userRepository);
        ShakeReportCollector shakeReportCollector = new ShakeReportCollector(
                screenProvider, screenshotTaker, screenRecordingManager, reportBuilder);
        ServiceLocator.register(shakeReportCollector);
        ReportController reportController = new ReportController(
                screenProvider, featureFlags, touchTracker, screenRecordingManager, invocationData,
                shakeReportCollector, reportScheduler, userRepository);
        ServiceLocator.register(reportController);
        // InvokeManager needs the controller, and the controller's listener is set to
        // InvokeManager afterwards. The two-step wiring resolves that mutual dependency.
        ScreenshotInvocationListener screenshotInvocationListener = new ScreenshotInvocationListener(featureFlags, reportController);
        InvokeManager invokeManager = new InvokeManager(
                application, screenProvider, featureFlags, screenRecordingManager, reportController,
                ShakeState.getGlobalConfiguration(), screenshotInvocationListener);
        ServiceLocator.register(invokeManager);
        ServiceLocator.register(new ChatNotificationTapUseCase(featureFlags, userRepository, reportController));
        ServiceLocator.register(new ChatNotificationManager(application, userRepository));
        reportController.setListener(invokeManager);
        ReportSender reportSender =
                new ReportSender(touchTracker, ticketManager);
        ServiceLocator.register(reportSender);
        // The coordinator is created before CrashDetectionObserver exists. The observer is
        // attached later through setShakePrompt, once it has been built with this coordinator.
        ShakeDialogCoordinator shakeDialogCoordinator =
                new ShakeDialogCoordinator(featureFlags, invocationData, invokeManager);
        ServiceLocator.register(new SilentReportSender(
                screenProvider, featureFlags, ticketManager, shakeDialogCoordinator,
                shakeReportCollector, screenRecordingManager));
        // One CrashReportStorage instance is shared by CrashDetectionObserver and CrashReporter.
        CrashReportStorage shakeCrashReportStorage =
                new CrashReportStorage(application, new ReportFileStore());
        CrashDetectionObserver crashDetectionObserver = new CrashDetectionObserver(
                shakeCrashReportStorage, recordingMerger, featureFlags, shakeDialogCoordinator,
                reportController, reportSender);
        ServiceLocator.register(crashDetectionObserver);
        CrashReporter crashReporter = new CrashReporter(
                application, screenProvider, featureFlags, touchTracker, screenshotTaker,
                reportBuilder, ticketManager, new CrashHandler(), new CrashDataProvider(application),
                shakeCrashReportStorage, crashDetectionObserver, screenRecordingManager);
        // Installs the handler and lifecycle callbacks before registering the reporter, so
        // handleError only finds a reporter that is already hooked in.
        crashReporter.installCrashHandler();
        crashReporter.registerLifecycleCallbacks();
        ServiceLocator.register(crashReporter);
        // Closes the cycle between the coordinator and the crash detection observer built with it.
        shakeDialogCoordinator.setShakePrompt(crashDetectionObserver);
        // Forwards application lifecycle events to the coordinator once started; it is started
        // only after the prompt is attached.
        DialogLifecycleForwarder dialogLifecycleForwarder = new DialogLifecycleForwarder(application, shakeDialogCoordinator);
        ServiceLocator.register(dialogLifecycleForwarder);
        dialogLifecycleForwarder.start();

        // Platform-specific
        if (Build.VERSION.SDK_INT >= 34) {
            ScreenCaptureWatcher screenCaptureWatcher =
                    new ScreenCaptureWatcher(application, screenshotInvocationListener);
            ServiceLocator.register(screenCaptureWatcher);
            screenCaptureWatcher.start();
        }

        ServiceLocator.register(new ShakeNetworkMonitor(application, fileStorage));
        ServiceLocator.register(new androidx.lifecycle.ViewModelStore());
        ServiceLocator.register(new ReportCollector(shakeReportCollector, invocationData));
        // Registers a receiver on the application for connectivity changes.
        NetworkUtils.registerConnectivityReceiver(application);

        // Late initialization logic
        shakeCrashHandler.start();
        ticketManager.syncTickets();
        unreadMessagesCounter.initialize(null);
        startupNotificationsFetcher.fetch(null);
        chatUserConnector.execute(null);
        userSyncCoordinator.syncUser();
    }

    /**
     * When not yet started, it starts from an activity that is already running. Lifecycle
     * callbacks registered during start do not see that activity's past start and resume, so those
     * two events are replayed to seven listeners from the locator. A null listener is skipped by
     * emitLifecycleEvents.
     */
    private static void startFromWrapper(Activity activity, String apiKey) {
        if (ShakeState.isStarted()) {
            // Already started
            return;
        }

        start(activity, apiKey);
        emitLifecycleEvents(activity, ServiceLocator.getActivityLifecycleListener());
        emitLifecycleEvents(activity, ServiceLocator.getScreenLifecycleListener());
        emitLifecycleEvents(activity, ServiceLocator.getTouchLifecycleListener());
        emitLifecycleEvents(activity, ServiceLocator.getNetworkLifecycleListener());
        emitLifecycleEvents(activity, ServiceLocator.getRecordingLifecycleListener());
        emitLifecycleEvents(activity, ServiceLocator.getUiLifecycleListener());
        emitLifecycleEvents(activity, ServiceLocator.getSdkLifecycleListener());
    }

    /**
     * Unregisters current user
     */
    public static void unregisterUser() {
        // Unlike registerUser, updateUserId and updateUserMetadata, there is no identity-blocked
        // check, so unregistering still works while identity is blocked.
        UserSyncCoordinator userSyncCoordinator = ServiceLocator.getUserSyncCoordinator();
        if (userSyncCoordinator == null) {
            Log.w(TAG, "Cannot unregister user. Please start Shake SDK before usage.");
            return;
        }

        userSyncCoordinator.unregisterUser();
    }

    /**
     * Updates session user id.
     *
     * @param userId session user id
     */
    public static void updateUserId(String userId) {
        // A blocked identity drops the new id silently, before the lookup and before any warning.
        if (ShakeState.isUserIdentityBlocked()) {
            return;
        }

        UserSyncCoordinator userSyncCoordinator = ServiceLocator.getUserSyncCoordinator();
        if (userSyncCoordinator == null) {
            Log.w(TAG, "Cannot update user id. Please start Shake SDK before usage.");
            return;
        }

        // Queued as an id update.
        userSyncCoordinator.updateUserId(new UpdateUserIdUseCase.Params(userId));
    }

    /**
     * Updates session user metadata.
     *
     * @param userMetadata session user metadata
     */
    public static void updateUserMetadata(Map<String, String> userMetadata) {
        // A blocked identity drops the metadata silently, the same as the other identity updates.
        if (ShakeState.isUserIdentityBlocked()) {
            return;
        }

        UserSyncCoordinator userSyncCoordinator = ServiceLocator.getUserSyncCoordinator();
        if (userSyncCoordinator == null) {
            Log.w(TAG, "Cannot update user metadata. Please start Shake SDK before usage.");
            return;
        }

        // Queued as a metadata update; the map is passed through unchanged.
        userSyncCoordinator.updateUserMetadata(
                new UpdateUserMetadataUseCase.Params(userMetadata));
    }

    /**
     * Start Shake on device
     *
     * @param activity activity created by user application
     * @param apiKey apiKey of app
     */
    public static void start(Activity activity, String apiKey) {
        // Null-checks the activity, then delegates to the Application overload, which runs every
        // other guard.
        if (activity == null) {
            Log.w(TAG, "Shake not started. Activity is null.");
            return;
        }

        start(activity.getApplication(), apiKey);
    }

    /**
     * Adds activity windows that you want to hide from report and replays on runtime
     *
     * @param activities activities you want to hide from report
     */
    public static void addPrivateView(Activity... activities) {
        // Works on whole windows: each activity's decor view goes into the decor-view list,
        // separate from the view list used by the View overload.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not add private view. Please start Shake SDK before usage.");
            return;
        }

        // An activity whose window is null is skipped. A null element in the array throws
        // NullPointerException at getWindow.
        for (Activity activity: activities) {
            Window window = activity.getWindow();
            if (window != null) {
                privacyManager.getDecorViews().add(window.getDecorView());
            }
        }
    }

    /**
     * Removes activity windows from hidden view list
     *
     * @param activities activities to remove from hidden view list
     */
    public static void removePrivateView(Activity... activities) {
        // Mirrors the Activity add overload, removing each window's decor view from the decor-view
        // list; windowless activities are skipped.
        PrivacyManager privacyManager = ServiceLocator.getPrivacyManager();
        if (privacyManager == null) {
            Log.w(TAG, "Can not remove private view. Please start Shake SDK before usage.");
            return;
        }

        for (Activity activity: activities) {
            Window window = activity.getWindow();
            if (window != null) {
                privacyManager.getDecorViews().remove(window.getDecorView());
            }
        }
    }

    /**
     * Inserts an already built network request
     */
    private static void insertNetworkRequest(NetworkRequest request) {
        // Takes an already built request and dispatches it with false, where the public builder
        // path passes true.
        NetworkRequestDispatcher networkRequestDispatcher = ServiceLocator.getNetworkRequestDispatcher();
        if (networkRequestDispatcher == null) {
            Log.w(TAG, "Can not insert network request. Please start Shake SDK before usage.");
            return;
        }

        networkRequestDispatcher.dispatchRequest(request, false);
    }

    /**
     * Inserts the given notification event
     */
    private static void insertNotificationEvent(NotificationEvent event) {
        // Hands a caller-built event to insert(), where the public title-and-text path builds one
        // and calls record().
        NotificationEventTracker notificationEventTracker = ServiceLocator.getNotificationEventTracker();
        if (notificationEventTracker == null) {
            Log.w(TAG, "Can not insert notification event. Please start Shake SDK before usage.");
            return;
        }

        notificationEventTracker.insert(event);
    }

    /**
     * Use this method if you want to open default Shake interface programmatically.
     * Shows the NEW screen.
     */
    public static void show() {
        // Delegates to show(NEW), so every guard applies and screenshot inclusion follows the
        // global report configuration.
        Shake.show(ShakeScreen.NEW);
    }
}
