/*
 * Holds the SDK's process-wide state in static fields: identity strings, the application, and many
 * boolean switches read by ShakeFeatureFlags and others. Accessors are plain reads and writes with
 * no locking. setActive and setUnreadChatMessagesListener also push the change out through
 * services looked up in ServiceLocator. The shared globalConfiguration reacts to configuration
 * changes by calling those services and skips any not yet registered, so state may be set before
 * the services exist.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.os.Build;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.chat.UnreadChatMessagesListener;

/**
 * Abstract, so it cannot be instantiated itself; all of its members are static.
 */
public abstract class ShakeState {

    /**
     * Null until setShakeInfo runs.
     */
    private static ShakeInfo shakeInfo;

    /**
     * Null until setUserId runs; the value is not validated on set.
     */
    private static String userId;
    private static String appToken;
    private static Application application;
    private static boolean debugEnabled;
    private static boolean inAppEnabled;
    private static boolean ticketsEnabled;
    private static boolean chatEnabled;
    /**
     * Starts true, so the SDK counts as active until setActive(false) is called.
     */
    private static boolean active = true;
    private static boolean shakeEnabled;
    private static boolean panEnabled;
    private static boolean loaded;
    private static boolean initialized;
    private static boolean screenshotEnabled;

    private static boolean started;
    private static boolean userFeedbackEnabled;
    private static boolean crashReportingEnabled;
    private static boolean askForCrashDescription;
    private static boolean showIntroMessage;
    private static boolean userIdentityBlocked;
    private static boolean introShowing;
    private static boolean ticketDialogShowing;
    private static boolean shakeScreenShown;
    private static boolean screenRecording;
    private static boolean autoRecordingRequested;
    private static boolean resetting;
    private static boolean opening;
    private static boolean opened;
    private static boolean archived;
    private static boolean appRegistered;
    /**
     * apiKey, packageName and ticketId are plain strings, null until their setters run.
     */
    private static String apiKey;
    private static String packageName;
    private static String ticketId;

    private static UnreadChatMessagesListener unreadChatMessagesListener;
    /**
     * Null until setLastScreenName runs.
     */
    private static String lastScreenName;

    /**
     * One configuration for the whole process. Its callbacks reach other services only through
     * ServiceLocator getters and null-check each one.
     */
    private static final ShakeGlobalReportConfiguration globalConfiguration = new ShakeGlobalReportConfiguration() {
        @Override
        public void onGlobalConfigurationChanged() {
            // A null InvokeManager means it was not registered yet, and the refresh is skipped.
            InvokeManager invokeManager = ServiceLocator.getInvokeManager();
            if (invokeManager != null) {
                invokeManager.refresh();
            }

            BlackBoxCollector blackBox = ServiceLocator.getBlackBoxCollector();
            if (blackBox != null) {
                // Runs after the InvokeManager step; the two checks are independent, so a missing
                // manager does not stop the black box refresh.
                blackBox.refresh();
            }
        }

        @Override
        public void onScreenRecordingConfigurationChanged() {
            ScreenRecordingManager screenRecording = ServiceLocator.getScreenRecordingManager();
            // Nothing happens if no recording manager is registered, whichever way the setting
            // points.
            if (screenRecording != null) {
                // isAutoVideoRecording is this configuration's own setting. When it is off, any
                // recording is stopped with a null argument; when it is on, the in-app permission
                // is requested.
                if (!isAutoVideoRecording()) {
                    screenRecording.stopRecording(null);
                } else {
                    screenRecording.requestInAppPermission();
                }
            }
        }

        @Override
        public void onShakeThresholdConfigurationChanged(int newShakeThreshold) {
            InvokeManager invokeManager = ServiceLocator.getInvokeManager();
            if (invokeManager != null) {
                // The new threshold goes straight to the InvokeManager; if none is registered, it
                // is dropped rather than stored here.
                invokeManager.setShakeThreshold(newShakeThreshold);
            }
        }
    };

    public static void setShakeInfo(ShakeInfo shakeInfo) {
        ShakeState.shakeInfo = shakeInfo;
    }

    public static void setUserId(String userId) {
        ShakeState.userId = userId;
    }

    /**
     * Always the same instance, created with the class.
     */
    public static ShakeGlobalReportConfiguration getGlobalConfiguration() {
        return globalConfiguration;
    }

    public static ShakeInfo getShakeInfo() {
        return shakeInfo;
    }

    /**
     * loaded, initialized and started are separate flags, each set only by its own setter, so they
     * can disagree.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isInAppEnabled() {
        return inAppEnabled;
    }

    public static void setInAppEnabled(boolean inAppEnabled) {
        ShakeState.inAppEnabled = inAppEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setTicketsEnabled(boolean ticketsEnabled) {
        ShakeState.ticketsEnabled = ticketsEnabled;
    }

    public static boolean isChatEnabled() {
        return chatEnabled;
    }

    public static boolean isTicketsEnabled() {
        return ticketsEnabled;
    }

    public static boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        ShakeState.active = active;
        // Notifying after the write means services refreshed by the callback see the new value
        // when they read it.
        getGlobalConfiguration().onGlobalConfigurationChanged();
    }

    public static void setScreenshotEnabled(boolean screenshotEnabled) {
        // Only stored; unlike setActive, changing it does not fire the configuration callbacks.
        ShakeState.screenshotEnabled = screenshotEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ShakeState.debugEnabled = debugEnabled;
    }

    public static void setShakeEnabled(boolean shakeEnabled) {
        // A plain write; no callback fires.
        ShakeState.shakeEnabled = shakeEnabled;
    }

    public static void setPanEnabled(boolean panEnabled) {
        ShakeState.panEnabled = panEnabled;
    }

    public static boolean isPanEnabled() {
        return panEnabled;
    }

    public static void setChatEnabled(boolean chatEnabled) {
        ShakeState.chatEnabled = chatEnabled;
    }

    public static void setInitialized(boolean initialized) {
        ShakeState.initialized = initialized;
    }

    public static void setLoaded(boolean loaded) {
        ShakeState.loaded = loaded;
    }

    public static String getLastScreenName() {
        return ShakeState.lastScreenName;
    }

    public static void setLastScreenName(String screenName) {
        ShakeState.lastScreenName = screenName;
    }

    public static UnreadChatMessagesListener getUnreadChatMessagesListener() {
        return unreadChatMessagesListener;
    }

    public static void setUnreadChatMessagesListener(UnreadChatMessagesListener listener) {
        unreadChatMessagesListener = listener;
        // A new listener gets the current unread count at once if the counter is registered;
        // setting null clears the listener and sends nothing.
        ShakeState.notifyUnreadCount(listener);
    }

    private static void notifyUnreadCount(UnreadChatMessagesListener listener) {
        // Looked up on each call, so a counter registered after the listener is used only the next
        // time a listener is set.
        UnreadMessagesCounter unreadMessagesCounter = ServiceLocator.getUnreadMessagesCounter();
        if (unreadMessagesCounter != null && listener != null) {
            listener.onUnreadMessagesCountChanged(unreadMessagesCounter.getUnreadMessagesCount());
        }
    }

    public static String getAppToken() {
        return appToken;
    }

    public static void setAppToken(String appToken) {
        ShakeState.appToken = appToken;
    }

    public static Application getApplication() {
        // Null until setApplication runs.
        return application;
    }

    public static void setApplication(Application application) {
        ShakeState.application = application;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setStarted(boolean started) {
        ShakeState.started = started;
    }

    public static boolean isUserFeedbackEnabled() {
        return userFeedbackEnabled;
    }

    public static void setUserFeedbackEnabled(boolean userFeedbackEnabled) {
        ShakeState.userFeedbackEnabled = userFeedbackEnabled;
    }

    public static boolean isCrashReportingEnabled() {
        return crashReportingEnabled;
    }

    public static void setCrashReportingEnabled(boolean crashReportingEnabled) {
        ShakeState.crashReportingEnabled = crashReportingEnabled;
    }

    public static boolean isAskForCrashDescription() {
        return askForCrashDescription;
    }

    public static void setAskForCrashDescription(boolean askForCrashDescription) {
        ShakeState.askForCrashDescription = askForCrashDescription;
    }

    public static boolean isShowIntroMessage() {
        return showIntroMessage;
    }

    public static void setShowIntroMessage(boolean showIntroMessage) {
        ShakeState.showIntroMessage = showIntroMessage;
    }

    public static boolean isUserIdentityBlocked() {
        return userIdentityBlocked;
    }

    public static boolean isIntroShowing() {
        return introShowing;
    }

    public static boolean isTicketDialogShowing() {
        return ticketDialogShowing;
    }

    public static boolean isShakeScreenShown() {
        return shakeScreenShown;
    }

    public static void setShakeScreenShown(boolean shakeScreenShown) {
        // Only stored; nothing here reinstalls or removes touch listeners when it changes.
        ShakeState.shakeScreenShown = shakeScreenShown;
    }

    public static boolean isScreenRecording() {
        return screenRecording;
    }

    public static void setScreenRecording(boolean screenRecording) {
        // A plain write; ShakeFeatureFlags exposes it twice, as isScreenRecording and
        // getShowScreenRecording.
        ShakeState.screenRecording = screenRecording;
    }

    public static boolean isAutoRecordingRequested() {
        return autoRecordingRequested;
    }

    public static void setAutoRecordingRequested(boolean autoRecordingRequested) {
        ShakeState.autoRecordingRequested = autoRecordingRequested;
    }

    public static void setIsResetting(boolean resetting) {
        // Only stored; isReporting combines opening and opened, not this flag.
        ShakeState.resetting = resetting;
    }

    public static void setIsOpening(boolean opening) {
        ShakeState.opening = opening;
    }

    /**
     * Cleared separately from opening; isReporting stays true while either one is set.
     */
    public static void setIsOpened(boolean opened) {
        ShakeState.opened = opened;
    }

    /**
     * True while a report is being opened or its screen is open.
     */
    public static boolean isReporting() {
        // For example, opening true with opened false still counts as reporting.
        return opening || opened;
    }

    public static boolean isArchived() {
        return archived;
    }

    public static void setArchived(boolean archived) {
        ShakeState.archived = archived;
    }

    public static boolean isAppRegistered() {
        return appRegistered;
    }

    public static void setAppRegistered(boolean appRegistered) {
        ShakeState.appRegistered = appRegistered;
    }

    public static String getApiKey() {
        return apiKey;
    }

    /**
     * Stored as given, with no check for null or empty.
     */
    public static void setApiKey(String apiKey) {
        ShakeState.apiKey = apiKey;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        ShakeState.packageName = packageName;
    }

    /**
     * Id of the ticket whose chat is open, or null.
     */
    public static String getTicketId() {
        return ticketId;
    }

    public static void setTicketId(String ticketId) {
        ShakeState.ticketId = ticketId;
    }

    public static String getOsVersion() {
        // Read from the platform on each call rather than stored.
        return Build.VERSION.RELEASE;
    }
}
