package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShakeStartTest {
    private static final String KEY = "key-start";
    private static BackendStandIn backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = new BackendStandIn(KEY);
        backend.start("127.0.0.1", 0);
        ApiClient.setBaseUrl(backend.apiUrl());
        ApiClient.setSocketUrl(backend.socketUrl());
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    private static boolean logged(int level, String text) {
        // Matches a log line under the Shake tag by level and contained text, as captured by
        // ShadowLog.
        return ShadowLog.getLogsForTag("Shake").stream().anyMatch(l -> l.type == level && l.msg.contains(text));
    }

    @Test
    public void startRunsToItsEndOnceAndConfigurationHoldsAroundIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShakeGlobalReportConfiguration config = Shake.getReportConfiguration();
        Shake.setUserFeedbackEnabled(false);
        Shake.setCrashReportingEnabled(false);
        Shake.setAskForCrashDescription(true);
        Shake.setShowIntroMessage(true);
        config.setDefaultScreen(ShakeScreen.HOME);

        // A call made before start only logs a warning.
        Shake.registerUser("early");
        assertTrue(logged(Log.WARN, "Cannot register user. Please start Shake SDK before usage."));
        // A null application and an empty key must each be rejected without starting the SDK or
        // creating services.
        Shake.start((Application) null, KEY);
        Shake.start(app, "");
        assertFalse(ShakeState.isStarted());
        assertNull(ServiceLocator.getUserSyncCoordinator());

        Shake.start(app, KEY);
        assertTrue(ShakeState.isStarted());
        assertEquals(KEY, ShakeState.getApiKey());
        assertNotNull(ServiceLocator.getCrashReporter());
        assertNotNull(ServiceLocator.getDialogLifecycleForwarder());
        assertNotNull(ServiceLocator.getScreenCaptureWatcher());
        // Starting registers no user on the backend, and the earlier registerUser call leaves none
        // either.
        assertTrue(backend.users().isEmpty());
        Object invokeManager = ServiceLocator.getInvokeManager();
        Shake.start(app, KEY);
        assertTrue(logged(Log.INFO, "Shake already started. Skipping the start method."));
        // The same InvokeManager instance shows that the second start built nothing new.
        assertSame(invokeManager, ServiceLocator.getInvokeManager());

        assertFalse(Shake.isUserFeedbackEnabled());
        assertFalse(Shake.isCrashReportingEnabled());
        assertTrue(Shake.isAskForCrashDescription());
        assertTrue(Shake.getShowIntroMessage());
        // The configuration object and its default screen set before start are kept unchanged.
        assertSame(config, Shake.getReportConfiguration());
        assertEquals(ShakeScreen.HOME, ServiceLocator.getFeatureFlagProvider().getDefaultScreen());

        Shake.setUserFeedbackEnabled(true);
        Shake.setCrashReportingEnabled(true);
        Shake.setAskForCrashDescription(false);
        Shake.setShowIntroMessage(false);
        // Changes made after start reach the feature flag provider as well; its crash dialog flag
        // follows askForCrashDescription.
        assertTrue(Shake.isUserFeedbackEnabled() && ServiceLocator.getFeatureFlagProvider().isUserFeedbackEnabled());
        assertTrue(Shake.isCrashReportingEnabled());
        assertFalse(Shake.isAskForCrashDescription() || ServiceLocator.getFeatureFlagProvider().isCrashDialogEnabled());
        assertFalse(Shake.getShowIntroMessage());
    }
}
