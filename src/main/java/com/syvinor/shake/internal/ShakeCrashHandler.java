/*
 * Installs a process-wide uncaught exception handler when constructed, and sends crash files left
 * on disk when started. On a crash the handler records the error and builds a crash report only if
 * the stack trace points at this SDK's package. It then passes the crash on to whichever default
 * handler was set before. sendPendingCrashes starts one upload task per file in the crashes
 * directory.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ShakeCrashHandler {
    private final Context context;
    private final CrashReportBuilder reportBuilder;

    public ShakeCrashHandler(Context context, CrashReportBuilder reportBuilder) {
        this.context = context;
        this.reportBuilder = reportBuilder;
        // The crash handler is installed as soon as the handler is built.
        installHandler();
    }

    public static boolean isCrashFromShake(ShakeCrashHandler handler, Throwable throwable) {
        return handler.isCausedByShake(throwable);
    }

    /**
     * Run late in start: crash files left by an earlier process are sent.
     */
    public void start() {
        sendPendingCrashes();
    }

    public void sendPendingCrashes() {
        File crashesDir = CrashFiles.getCrashesDir(this.context);
        // listFiles returns null when the directory is missing or cannot be read, and then nothing
        // is sent.
        File[] crashFiles = crashesDir.listFiles();
        if (crashFiles != null) {
            for (File file : crashFiles) {
                CrashFileUploadTask task = new CrashFileUploadTask(file);
                task.execute(new Void[0]);
            }
        }
    }

    public static CrashReportBuilder getReportBuilder(ShakeCrashHandler handler) {
        return handler.reportBuilder;
    }

    private void installHandler() {
        // The previous default handler is captured before it is replaced, so the chain can
        // continue after this one.
        Thread.UncaughtExceptionHandler existingHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Any exception while recording or building the report is swallowed, so the
                // previous handler is still called.
                try {
                    String tag = "Crash";
                    Logger.recordError(tag, throwable);
                    boolean fromShake = isCrashFromShake(ShakeCrashHandler.this, throwable);
                    if (fromShake) {
                        String title = "Crash";
                        getReportBuilder(ShakeCrashHandler.this).createReport(title);
                    }
                } catch (Exception e) {
                }
                if (existingHandler != null) {
                    existingHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    // Decides by the first stack frame inside the SDK package, falling back to the cause chain.
    private boolean isCausedByShake(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // A matching frame in one of these methods counts only as the topmost frame. For example,
        // an app frame at 0 with a package frame in intercept at 1 gives false. Any other method
        // name in the package gives true at any depth.
        ArrayList<String> shakeMethods = new ArrayList<>(Arrays.asList("intercept", "dispatchTouchEvent", "uncaughtException"));
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            String className = element.getClassName();
            if (className.startsWith("com.syvinor.shake")) {
                String methodName = element.getMethodName();
                boolean isRuntime = !shakeMethods.contains(methodName);
                boolean isTouch = i == 0;

                if (isRuntime || isTouch) {
                    return true;
                }
                return false;
            }
        }
        // When no frame is in the package, the cause is checked the same way; a null cause ends
        // the recursion with false.
        Throwable cause = throwable.getCause();
        return isCausedByShake(cause);
    }
}
