package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Turns right-edge pans into report actions, installing the touch listener only while the pan
 * feature is on and the Shake screen is not shown.
 */
public class RightEdgePanHandler implements RightEdgePanListener.EdgePanCallback {

    private final ReportController reportController;
    private final FeatureFlagProvider featureFlags;
    private final ScreenProvider screenProvider;
    private final ActivityTouchInstaller touchInstaller;
    private TouchListenerController panController;

    public RightEdgePanHandler(
            FeatureFlagProvider featureFlags,
            ActivityTouchInstaller touchInstaller,
            ScreenProvider screenProvider,
            ReportController reportController) {
        this.featureFlags = featureFlags;
        this.touchInstaller = touchInstaller;
        this.screenProvider = screenProvider;
        this.reportController = reportController;
    }

    /**
     * Must be called before start, refresh or stop; otherwise panController is null and those calls
     * throw.
     */
    public void init() {
        panController = touchInstaller.createTouchAccess();
    }

    public void start() {
        if (featureFlags.isRightEdgePanEnabled()) {
            installPanListener();
        } else {
            // A pan that starts while the feature is off clears both the listener and the
            // callback.
            removePanListener();
        }
    }

    public void refresh() {
        if (featureFlags.isRightEdgePanEnabled()) {
            installPanListener();
        }
    }

    public void stop() {
        removePanListener();
    }

    private void installPanListener() {
        // The touch listener is installed only while the Shake screen is not shown.
        if (!screenProvider.isShakeScreenShown()) {
            panController.installTouchListener();
            panController.setPanListener(this);
        }
    }

    private void removePanListener() {
        panController.setPanListener(null);
        panController.removeTouchListener();
    }

    @Override
    public void onRightEdgePan() {
        Logger.debug("Right edge pan");
        // HOME resets the report and CHAT prepares one; every other default screen prepares one
        // with the screenshot flag from settings and both other options true.
        if (featureFlags.getDefaultScreen() == ShakeScreen.HOME) {
            reportController.resetReport();
        } else if (featureFlags.getDefaultScreen() == ShakeScreen.CHAT) {
            reportController.prepareReport();
        } else {
            reportController.prepareReportWithOptions(featureFlags.isScreenshotIncluded(), true, true);
        }
    }
}
