/*
 * Declares read-only accessors for the default screen, the feature switches and a few runtime
 * states, such as a report or a screen recording in progress. Only the method set is fixed here;
 * where each value comes from is left to the implementation.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Feature and configuration flags the services read.
 */
public interface FeatureFlagProvider {
    ShakeScreen getDefaultScreen();
    boolean isChatEnabled();
    boolean isTicketsEnabled();
    boolean isScreenshotIncluded();
    boolean isActive();
    boolean isAnyTriggerEnabled();
    boolean isPanEnabled();
    boolean isInAppEnabled();
    boolean isRightEdgePanEnabled();
    boolean isShakeTriggerEnabled();
    boolean isDebugEnabled();
    boolean isSilentTriggerEnabled();
    boolean isInvokeShakeOnScreenshotEnabled();
    boolean isInvokeShakeOnDeviceEventEnabled();
    boolean isFloatingReportButtonEnabled();
    boolean isSensitiveDataRedactionEnabled();
    boolean isBlackBoxEnabled();
    boolean isConsoleLogsEnabled();
    boolean isActivityHistoryEnabled();
    boolean isAutoVideoRecordingEnabled();
    boolean isUserFeedbackEnabled();
    boolean isCrashReportingEnabled();
    boolean isCrashDialogEnabled();
    boolean isIntroPromptEnabled();
    boolean isInvocationEnabled();
    /**
     * This read and the recording reads after it describe current state rather than a configured
     * switch.
     */
    boolean isReportInProgress();
    boolean isScreenRecording();
    boolean getShowScreenshot();
    boolean getShowScreenRecording();
    boolean isAutoRecordingAllowed();
    boolean isRecordingDisabled();
}
