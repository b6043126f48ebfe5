/*
 * Answers the SDK's feature questions by reading ShakeState on every call and storing nothing
 * itself, so a change there shows up on the next query. Several answers combine the active switch
 * with a configuration flag. Setting the SDK inactive therefore turns those triggers off even
 * while their flag stays set.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

public class ShakeFeatureFlags implements FeatureFlagProvider {

    @Override
    public ShakeScreen getDefaultScreen() {
        return ShakeState.getGlobalConfiguration().getDefaultScreen();
    }

    @Override
    public boolean isChatEnabled() {
        return ShakeState.isChatEnabled();
    }

    @Override
    public boolean isTicketsEnabled() {
        return ShakeState.isTicketsEnabled();
    }

    @Override
    public boolean isScreenshotIncluded() {
        return ShakeState.getGlobalConfiguration().isScreenshotIncluded();
    }

    @Override
    public boolean isActive() {
        return ShakeState.isActive();
    }

    @Override
    public boolean isAnyTriggerEnabled() {
        // Any of screenshot, chat or pan is enough; the shake flag and the active switch are not
        // consulted here.
        return ShakeState.isScreenshotEnabled() || ShakeState.isChatEnabled() || ShakeState.isPanEnabled();
    }

    @Override
    public boolean isPanEnabled() {
        return ShakeState.isPanEnabled();
    }

    @Override
    public boolean isInAppEnabled() {
        return ShakeState.isInAppEnabled();
    }

    @Override
    public boolean isRightEdgePanEnabled() {
        // RightEdgePanHandler reads this to decide whether to install its pan listener; both the
        // active switch and the right-edge pan configuration flag must be true.
        return ShakeState.isActive() && ShakeState.getGlobalConfiguration().isInvokeShakeOnRightEdgePan();
    }

    @Override
    public boolean isShakeTriggerEnabled() {
        // Unlike ShakeState.isShakeEnabled alone, this is false whenever the SDK is inactive.
        return ShakeState.isShakeEnabled() && isActive();
    }

    @Override
    public boolean isDebugEnabled() {
        return ShakeState.isDebugEnabled();
    }

    @Override
    public boolean isSilentTriggerEnabled() {
        // True only when the SDK is active, debug is off and screenshot is off; for example,
        // active with debug on gives false.
        return ShakeState.isActive() && !ShakeState.isDebugEnabled() && !ShakeState.isScreenshotEnabled();
    }

    @Override
    public boolean isInvokeShakeOnScreenshotEnabled() {
        return ShakeState.isActive() && ShakeState.getGlobalConfiguration().isInvokeShakeOnScreenshot();
    }

    @Override
    public boolean isInvokeShakeOnDeviceEventEnabled() {
        return ShakeState.isActive() && ShakeState.getGlobalConfiguration().isInvokeShakeOnShakeDeviceEvent();
    }

    @Override
    public boolean isFloatingReportButtonEnabled() {
        return ShakeState.isActive() && ShakeState.getGlobalConfiguration().isShowFloatingReportButton();
    }

    @Override
    public boolean isSensitiveDataRedactionEnabled() {
        return ShakeState.getGlobalConfiguration().isSensitiveDataRedactionEnabled();
    }

    @Override
    public boolean isBlackBoxEnabled() {
        return ShakeState.getGlobalConfiguration().isEnableBlackBox();
    }

    @Override
    public boolean isConsoleLogsEnabled() {
        return ShakeState.getGlobalConfiguration().isConsoleLogsEnabled();
    }

    @Override
    public boolean isActivityHistoryEnabled() {
        return ShakeState.getGlobalConfiguration().isEnableActivityHistory();
    }

    @Override
    public boolean isAutoVideoRecordingEnabled() {
        return ShakeState.getGlobalConfiguration().isAutoVideoRecording();
    }

    @Override
    public boolean isUserFeedbackEnabled() {
        return ShakeState.isUserFeedbackEnabled();
    }

    @Override
    public boolean isCrashReportingEnabled() {
        return ShakeState.isCrashReportingEnabled();
    }

    @Override
    public boolean isCrashDialogEnabled() {
        // Backed by the ask-for-crash-description setting.
        return ShakeState.isAskForCrashDescription();
    }

    @Override
    public boolean isIntroPromptEnabled() {
        // Backed by the show-intro-message flag.
        return ShakeState.isShowIntroMessage();
    }

    @Override
    public boolean isInvocationEnabled() {
        // Needs both the active switch and user feedback enabled.
        return ShakeState.isActive() && ShakeState.isUserFeedbackEnabled();
    }

    @Override
    public boolean isReportInProgress() {
        // ShakeState.isReporting is true while a report is opening or already open.
        return ShakeState.isReporting();
    }

    // A screen recording for a report is still running.
    @Override
    public boolean isScreenRecording() {
        return ShakeState.isScreenRecording();
    }

    @Override
    public boolean getShowScreenshot() {
        return ShakeState.isScreenshotEnabled();
    }

    @Override
    public boolean getShowScreenRecording() {
        // Reads the same flag as isScreenRecording, so the two always agree.
        return ShakeState.isScreenRecording();
    }

    @Override
    public boolean isAutoRecordingAllowed() {
        // Reflects whether auto recording was requested, through the matching ShakeState flag.
        return ShakeState.isAutoRecordingRequested();
    }

    @Override
    public boolean isRecordingDisabled() {
        // The inverse of the active switch: recording is disabled exactly while the SDK is
        // inactive.
        return !ShakeState.isActive();
    }
}
