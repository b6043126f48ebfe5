/*
 * Tests the library's crash reporting under Robolectric. The library's classes are reached only by
 * reflection, and a local backend server records what reaches it. Before each test the server
 * starts on a free port, the API client's REST and socket URLs are pointed at it, the static
 * started flag is cleared and crash reporting is switched on. Crashes are thrown on a separate
 * thread that is then joined. The tests check the report file in the app's private "crash"
 * directory, the server's recorded crash reports and uploads, or the dialog and activity started
 * on the next activity draw. Work in the background is awaited by polling, with the main looper
 * idled between checks.
 */
package hostapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.ZipUtils;
import com.syvinor.shake.stub.BackendStandIn;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Crash reporting through Shake as a host app (this package) starts it, against the backend
 * stand-in. Shake is reached by name, as from outside the library.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    private final BackendStandIn server = new BackendStandIn("key-1");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before any start installs the library's handler, so
     * tearDown can put the original back and no handler chain leaks into the next test.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Class<?> shake;

    @Before
    public void setUp() throws Exception {
        shake = load("com.syvinor.shake.Shake");
        // Port 0 lets the server pick a free port, so the URLs must be read from it only after
        // this call.
        server.start("127.0.0.1", 0);
        Class<?> apiClient = load("com.syvinor.shake.internal.ApiClient");
        call(apiClient, "setBaseUrl", server.apiUrl());
        call(apiClient, "setSocketUrl", server.socketUrl());
        // A Class target means a static method, so this flag outlives a test; clearing it lets
        // each test's start run as on a fresh launch.
        call(load("com.syvinor.shake.internal.ShakeState"), "setStarted", false);
        // Also static, so a test that switched reporting off would otherwise leave it off for
        // later tests.
        call(shake, "setCrashReportingEnabled", true);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        server.stop();
    }

    @Test
    public void handleErrorSendsNonFatalWithStackTraceAndGroupingHashOnlyWhileEnabled() throws Exception {
        call(shake, "start", app, "key-1");
        call(shake, "setCrashReportingEnabled", false);
        // Sent while reporting is disabled, so it must never reach the server; the count of 1
        // below proves that only "hash-7" was sent.
        call(shake, "handleError", new IllegalStateException("ignored error"), "hash-0");
        call(shake, "setCrashReportingEnabled", true);
        call(shake, "handleError", new IllegalStateException("disk full"), "hash-7");

        String report = awaitCrashReport().toString();
        assertTrue(report, report.contains("IllegalStateException: disk full") && report.contains("at hostapp.CrashReportingTest"));
        assertTrue(report, report.contains("hash-7") && report.contains("non_fatal"));
        // Gives a late second report time to arrive before the count is checked.
        Thread.sleep(500);
        assertEquals(1, server.crashReports().size());
    }

    @Test
    public void uncaughtExceptionSavesFatalReportAndReachesPreviousHandler() throws Exception {
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // Installed before start, so the library finds it as the previous handler; assertSame then
        // checks that the very same Throwable was passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        call(shake, "start", app, "key-1");
        RuntimeException boom = new IllegalStateException("boom");

        crashOnThread(() -> { throw boom; });

        assertSame(boom, previous.get());
        // ISO-8859-1 maps every byte to one char, so the serialized file can be searched for the
        // message text without decoding errors.
        String saved = new String(Files.readAllBytes(savedReport().toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved.contains("IllegalStateException: boom") && saved.contains("fatal"));
    }

    @Test
    public void savedReportIsSentAtTheNextActivityWhenNotAsking() throws Exception {
        call(shake, "setAskForCrashDescription", false);
        call(shake, "start", app, "key-1");
        crashOnThread(() -> { throw new IllegalStateException("boom"); });

        // The next activity draw is the point where, with asking switched off, the saved report is
        // uploaded and its file removed.
        showActivity();

        String report = awaitCrashReport().toString();
        assertTrue(report, report.contains("IllegalStateException: boom") && report.contains("fatal"));
        assertFalse(savedReport().exists());
    }

    @Test
    public void crashDialogOpensTheReportOnTheShakeScreenOrSendsIt() throws Exception {
        call(shake, "setAskForCrashDescription", true);
        call(shake, "start", app, "key-1");
        crashOnThread(() -> { throw new IllegalStateException("first"); });
        showActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Accepting the dialog must open the report on the library's screen and move it into the
        // invocation data, deleting the saved file instead of uploading it.
        dialog.findViewById(R.id.shake_sdk_dialog_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.syvinor.shake.ui.ShakeActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Object invocation = call(load("com.syvinor.shake.internal.ServiceLocator"), "getInvocationData");
        assertNotNull(call(invocation, "getReport"));
        assertFalse(savedReport().exists());

        crashOnThread(() -> { throw new IllegalStateException("second"); });
        showActivity();
        // Cancelling the second dialog sends its report instead; the count of 1 shows that the
        // first crash was never uploaded.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        String report = awaitCrashReport().toString();
        assertTrue(report, report.contains("IllegalStateException: second"));
        assertEquals(1, server.crashReports().size());
    }

    @Test
    public void libraryCrashIsZippedAndDeletedOnlyAfterItsUploadSucceeds() throws Exception {
        call(shake, "start", app, "key-1");
        // The thrown exception wraps an IOException raised inside the library's ZipUtils, so its
        // trace carries library frames, and exactly one zip is expected in files/crashes.
        crashOnThread(() -> {
            try {
                ZipUtils.zip(new String[] {"/missing/file"}, new File(app.getCacheDir(), "x.zip").getPath());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        File[] zips = new File(app.getFilesDir(), "crashes").listFiles();
        assertEquals(1, zips.length);
        Object startupListener = call(load("com.syvinor.shake.internal.ServiceLocator"), "getShakeCrashHandler");

        // With a non-zero fail status, every request is answered with 500 before routing, so the
        // failed upload is not stored; the sleep lets failure handling finish before the zip is
        // checked.
        server.setFailStatus(500);
        // Only requests after this index are searched, so earlier traffic cannot satisfy the wait.
        int before = server.requests().size();
        call(startupListener, "sendPendingCrashes");
        await(() -> server.requests().stream().skip(before).anyMatch(r -> r.path().endsWith("/files/crash_report")));
        Thread.sleep(500);
        assertTrue(zips[0].exists());

        // Zero clears the failure; the retry must succeed, delete the zip and leave exactly one
        // recorded upload.
        server.setFailStatus(0);
        call(startupListener, "sendPendingCrashes");
        await(() -> !zips[0].exists());
        List<BackendStandIn.Upload> uploads = server.uploads();
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).fileName(), uploads.get(0).fileName().endsWith(".zip"));
    }

    private File savedReport() {
        return new File(app.getDir("crash", Context.MODE_PRIVATE), "report.object");
    }

    /**
     * join returns only after the uncaught exception has gone through the default handler chain,
     * so the assertions run after the report was saved.
     */
    private void crashOnThread(Runnable crash) throws InterruptedException {
        Thread thread = new Thread(crash);
        thread.start();
        thread.join();
    }

    private void showActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fires the draw listeners, as a real first frame would; idle then runs whatever they
        // posted to the main thread.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject awaitCrashReport() throws InterruptedException {
        await(() -> !server.crashReports().isEmpty());
        return server.crashReports().get(0);
    }

    /**
     * Up to 200 checks 50 ms apart, about 10 s in all; the final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns null for a missing class; a later call on that null then throws NullPointerException
     * from target.getClass().
     */
    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Primitive parameters are not checked, because their arguments arrive boxed (false for
     * setStarted's boolean); a null argument matches any reference type.
     */
    private static boolean accepts(Method m, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Class<?> p = m.getParameterTypes()[i];
            if (!p.isPrimitive() && args[i] != null && !p.isInstance(args[i])) return false;
        }
        return true;
    }

    /**
     * Takes the first public method, inherited ones included, whose name, arity and argument types
     * fit; a Class target is invoked statically with a null receiver. Exceptions from the method
     * come back wrapped in InvocationTargetException.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && accepts(m, args)) {
                return m.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
