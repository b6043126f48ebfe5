/*
 * Decides from feature flags when the floating bubble is shown, updated or hidden, and turns its
 * clicks into report flows. The button is made lazily through ButtonHolder and kept until hidden.
 * showBubble is the common path: it attaches a fresh bubble or updates an attached one and
 * registers this controller as listener. Nothing happens while the shake screen is shown.
 * updateButton hides the bubble when all three flags are off, while showIfNeeded leaves it alone
 * then.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

public class ShakeButtonController implements ReportBubble.ReportBubbleListener {

    private final FeatureFlagProvider featureFlags;
    private final ButtonHolder buttonHolder;
    private final ScreenProvider screenProvider;
    private final ReportController reportController;
    private final ScreenRecordingManager screenRecordingManager;
    /**
     * Null until first shown and again after hiding; the next show then asks the holder for a new
     * button.
     */
    private ShakeButton button;

    public ShakeButtonController(FeatureFlagProvider featureFlags, ButtonHolder buttonHolder, ScreenProvider screenProvider, ReportController reportController, ScreenRecordingManager screenRecordingManager) {
        this.featureFlags = featureFlags;
        this.buttonHolder = buttonHolder;
        this.screenProvider = screenProvider;
        this.reportController = reportController;
        this.screenRecordingManager = screenRecordingManager;
    }

    private void detachButton() {
        if (button != null) {
            button.detach();
            button = null;
        }
    }

    private ShakeButton getOrCreateButton() {
        if (button == null) {
            button = buttonHolder.createButton();
        }

        return button;
    }

    @Override
    public void onRecordingStop() {
        // If the recording service is not running, a stop press asks for auto-recording permission
        // and re-shows the bubble; if it is running, a report is prepared with the flags false,
        // true, false.
        if (!screenRecordingManager.isRecordingServiceRunning()) {
            ShakeState.setAutoRecordingRequested(true);

            screenRecordingManager.requestAutoRecordingPermission();

            showIfNeeded();
        } else {
            reportController.prepareReportWithOptions(false, true, false);
        }
    }

    @Override
    public void onReportClick() {
        Logger.debug("Bubble pressed");

        // During a screen recording a click always prepares the report with only the first flag
        // set, whatever the default screen.
        if (ShakeState.isScreenRecording()) {
            reportController.prepareReportWithOptions(true, false, false);
        } else {
            // HOME resets the report and CHAT prepares it with defaults; for example, with default
            // screen CHAT a click calls prepareReport.
            if (featureFlags.getDefaultScreen() == ShakeScreen.HOME) {
                reportController.resetReport();
            } else if (featureFlags.getDefaultScreen() == ShakeScreen.CHAT) {
                reportController.prepareReport();
            } else {
                // Any other default screen opens the report with the screenshot flag from settings.
                boolean screenshotIncluded = featureFlags.isScreenshotIncluded();
                reportController.prepareReportWithOptions(screenshotIncluded, true, true);
            }
        }
    }

    public void recreateButton() {
        // Clears the listener and re-shows the bubble if a button exists
        if (button != null) {
            // Listener is cleared first; showBubble sets it again after a fresh attach or an
            // update.
            button.setListener(null);

            showBubble(featureFlags.isFloatingReportButtonEnabled(), featureFlags.getShowScreenshot(), featureFlags.getShowScreenRecording());
        }
    }

    public void updateButton() {
        boolean showReportButton = featureFlags.isFloatingReportButtonEnabled();
        boolean showScreenshot = featureFlags.getShowScreenshot();
        boolean showScreenRecording = featureFlags.getShowScreenRecording();

        // With all three flags false the bubble is detached and the button dropped; with any one
        // true it is shown or updated.
        if (showReportButton || showScreenshot || showScreenRecording) {
            showBubble(showReportButton, showScreenshot, showScreenRecording);
        } else {
            // Hide button and clean-up the resources
            detachButton();
        }
    }

    public void showIfNeeded() {
        boolean showReportButton = featureFlags.isFloatingReportButtonEnabled();
        boolean showScreenshot = featureFlags.getShowScreenshot();
        boolean showScreenRecording = featureFlags.getShowScreenRecording();

        // Unlike updateButton, all flags off leaves an already attached bubble in place.
        if (showReportButton || showScreenshot || showScreenRecording) {
            showBubble(showReportButton, showScreenshot, showScreenRecording);
        }
    }

    public void hideButton() {
        detachButton();
    }

    @Override
    public void onPositionChanged(float xPercent, float yPercent) {
        // Relies on button being set; this controller only becomes a listener inside showBubble,
        // after the button exists.
        button.setPosition(xPercent, yPercent);
    }

    private void showBubble(boolean showReportButton, boolean showScreenshot, boolean showScreenRecording) {
        // While the shake screen is shown the call does nothing, not even creating the button.
        if (!screenProvider.isShakeScreenShown()) {
            try {
                ShakeButton b = getOrCreateButton();

                if (!b.isAttached()) {
                    // The listener is set only when attach succeeds; a false result, such as no
                    // live activity, keeps the unattached button so a later call retries attach.
                    if (b.attach(showReportButton, showScreenshot, showScreenRecording)) {
                        b.setListener(this);
                    }
                } else {
                    // An attached bubble is reconfigured in place instead of being rebuilt, then
                    // gets the listener again.
                    b.update(showReportButton, showScreenshot, showScreenRecording);
                    b.setListener(this);
                }
            } catch (IllegalStateException e) {
                Logger.debugWithThrowable("Failed attaching shake button", e);
            }
        }
    }
}
