package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Turns right-edge pans into report actions, installing the touch listener only while the pan
 * feature is on and no screen is available.
 */
public class RightEdgePanHandler implements RightEdgePanListener.EdgePanCallback {

    private final ReportController screenNavigator;
    private final FeatureFlagProvider shakeState;
    private final ScreenProvider featureFlags;
    private final ActivityTouchInstaller screenState;
    private TouchListenerController panController;

    public RightEdgePanHandler(
            FeatureFlagProvider shakeState,
            ActivityTouchInstaller screenState,
            ScreenProvider featureFlags,
            ReportController screenNavigator) {
        this.shakeState = shakeState;
        this.screenState = screenState;
        this.featureFlags = featureFlags;
        this.screenNavigator = screenNavigator;
    }

    /**
     * Must be called before any pan callback; otherwise panController is null and those callbacks
     * throw.
     */
    public void init() {
        panController = screenState.createTouchAccess();
    }

    public void onPanStarted() {
        if (shakeState.isRightEdgePanEnabled()) {
            dismissPanGuard();
        } else {
            // A pan that starts while the feature is off clears both the listener and the
            // callback.
            cancelPan();
        }
    }

    public void onPanMoved() {
        if (shakeState.isRightEdgePanEnabled()) {
            dismissPanGuard();
        }
    }

    public void onPanEnded() {
        cancelPan();
    }

    private void dismissPanGuard() {
        // The touch listener is installed only while the Shake screen is not shown.
        if (!featureFlags.isShakeScreenShown()) {
            panController.installTouchListener();
            panController.setPanListener(this);
        }
    }

    private void cancelPan() {
        panController.setPanListener(null);
        panController.removeTouchListener();
    }

    @Override
    public void onRightEdgePan() {
        Logger.debug("Right edge pan");
        // HOME resets the report and CHAT prepares one; every other default screen prepares one
        // with the screenshot flag from settings and both other options true.
        if (shakeState.getDefaultScreen() == ShakeScreen.HOME) {
            screenNavigator.resetReport();
        } else if (shakeState.getDefaultScreen() == ShakeScreen.CHAT) {
            screenNavigator.prepareReport();
        } else {
            screenNavigator.prepareReportWithOptions(shakeState.isScreenshotIncluded(), true, true);
        }
    }
}
