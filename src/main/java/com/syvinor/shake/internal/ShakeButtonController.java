package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Keeps at most one bubble; reacts to bubble clicks and recording stop, and shows or hides the
 * bubble from the feature flags.
 */
public class ShakeButtonController implements ReportBubble.ReportBubbleListener {

    private final FeatureFlagProvider state;
    private final ButtonHolder buttonFactory;
    private final ScreenProvider config;
    private final ReportController navigator;
    private final ScreenRecordingManager session;
    private ShakeButton button;

    public ShakeButtonController(FeatureFlagProvider state, ButtonHolder buttonFactory, ScreenProvider config, ReportController navigator, ScreenRecordingManager session) {
        this.state = state;
        this.buttonFactory = buttonFactory;
        this.config = config;
        this.navigator = navigator;
        this.session = session;
    }

    private void detachButton() {
        if (button != null) {
            button.detach();
            button = null;
        }
    }

    private ShakeButton getOrCreateButton() {
        if (button == null) {
            button = buttonFactory.createButton();
        }

        return button;
    }

    @Override
    public void onRecordingStop() {
        // With no recording service running, asks for permission and re-shows the bubble instead
        // of building a report.
        if (!session.isRecordingServiceRunning()) {
            ShakeState.setAutoRecordingRequested(true);

            session.requestAutoRecordingPermission();

            showIfNeeded();
        } else {
            navigator.prepareReportWithOptions(false, true, false);
        }
    }

    @Override
    public void onReportClick() {
        Logger.debug("Bubble pressed");

        // An active screen recording takes precedence over the default screen setting.
        if (ShakeState.isScreenRecording()) {
            navigator.prepareReportWithOptions(true, false, false);
        } else {
            if (state.getDefaultScreen() == ShakeScreen.HOME) {
                navigator.resetReport();
            } else if (state.getDefaultScreen() == ShakeScreen.CHAT) {
                navigator.prepareReport();
            } else {
                // Any other default screen opens the report with the screenshot flag from settings.
                boolean screenshotIncluded = state.isScreenshotIncluded();
                navigator.prepareReportWithOptions(screenshotIncluded, true, true);
            }
        }
    }

    public void recreateButton() {
        // Clears the listener and re-shows the bubble if a button exists
        if (button != null) {
            // Listener is cleared first; showBubble sets it again after a fresh attach or an
            // update.
            button.setListener(null);

            showBubble(state.isFloatingReportButtonEnabled(), state.getShowScreenshot(), state.getShowScreenRecording());
        }
    }

    public void updateButton() {
        boolean showRecording = state.isFloatingReportButtonEnabled();
        boolean showScreenshot = state.getShowScreenshot();
        boolean showScreenRecording = state.getShowScreenRecording();

        // With all three flags false the button is detached and dropped, so the next show creates
        // a new one.
        if (showRecording || showScreenshot || showScreenRecording) {
            showBubble(showRecording, showScreenshot, showScreenRecording);
        } else {
            // Hide button and clean-up the resources
            detachButton();
        }
    }

    public void showIfNeeded() {
        boolean showRecording = state.isFloatingReportButtonEnabled();
        boolean showScreenshot = state.getShowScreenshot();
        boolean showScreenRecording = state.getShowScreenRecording();

        // Unlike updateButton, an all-false state leaves a shown bubble untouched.
        if (showRecording || showScreenshot || showScreenRecording) {
            showBubble(showRecording, showScreenshot, showScreenRecording);
        }
    }

    public void hideButton() {
        detachButton();
    }

    @Override
    public void onPositionChanged(float xPercent, float yPercent) {
        // Assumes a button exists; called only as its listener while one is attached.
        button.setPosition(xPercent, yPercent);
    }

    private void showBubble(boolean showRecording, boolean showScreenshot, boolean showScreenRecording) {
        // Never shows the bubble while the Shake screen itself is open.
        if (!config.isShakeScreenShown()) {
            try {
                ShakeButton b = getOrCreateButton();

                if (!b.isAttached()) {
                    // The listener is set only after a successful attach, so a failed attach
                    // leaves no callbacks.
                    if (b.attach(showRecording, showScreenshot, showScreenRecording)) {
                        b.setListener(this);
                    }
                } else {
                    b.update(showRecording, showScreenshot, showScreenRecording);
                    b.setListener(this);
                }
            } catch (IllegalStateException e) {
                Logger.debugWithThrowable("Failed attaching shake button", e);
            }
        }
    }
}
