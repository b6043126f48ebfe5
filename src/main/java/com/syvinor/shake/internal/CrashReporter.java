/*
 * Captures crashes and turns them into reports. installCrashHandler puts CrashHandler in front of
 * the previous default uncaught-exception handler, and CrashHandler passes uncaught errors back
 * through uncaughtException. Fatal errors are handled synchronously on the crashing thread:
 * touches are flushed, a screenshot is taken, a FATAL report is built and written to
 * CrashReportStorage to be sent later. Non-fatal errors go to a NonFatalReportTask on the
 * AsyncTask executor; its callback stops screen recording and sends the report at once. The static
 * accessors let that task and callback reach this reporter's collaborators.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.crash.CrashData;
import com.syvinor.shake.report.ReportType;

public class CrashReporter implements UncaughtExceptionListener {
    public CrashReporter(Application application,
                         ScreenProvider activityHolder,
                         FeatureFlagProvider settings,
                         TouchTracker touchTracker,
                         ScreenshotTaker screenshotTaker,
                         ReportBuilder reportBuilder,
                         TicketManager reportSubmitter,
                         CrashHandler crashHandler,
                         CrashDataProvider crashDataProvider,
                         CrashReportStorage crashStorage,
                         ActivityLifecycleAdapter activityLifecycleAdapter,
                         ScreenRecordingManager screenRecordingManager) {
        this.application = application;
        this.activityHolder = activityHolder;
        this.settings = settings;
        this.touchTracker = touchTracker;
        this.screenshotTaker = screenshotTaker;
        this.reportBuilder = reportBuilder;
        this.reportSubmitter = reportSubmitter;
        this.crashHandler = crashHandler;
        // Registering here means any uncaught error CrashHandler passes on arrives in
        // uncaughtException as soon as the handler is installed.
        this.crashHandler.setListener(this);
        this.crashDataProvider = crashDataProvider;
        this.crashStorage = crashStorage;
        this.lifecycleTracker = activityLifecycleAdapter;
        this.screenRecordingManager = screenRecordingManager;
    }

    /**
     * These static accessors take the reporter as a parameter and return its private collaborators
     * to NonFatalReportTask and NonFatalReportCallback.
     */
    public static TouchTracker getTouchTracker(CrashReporter reporter) {
        return reporter.touchTracker;
    }

    public static ScreenProvider getActivityHolder(CrashReporter reporter) {
        return reporter.activityHolder;
    }

    public static ScreenshotTaker getScreenshotTaker(CrashReporter reporter) {
        return reporter.screenshotTaker;
    }

    public static TicketManager getReportSubmitter(CrashReporter reporter) {
        return reporter.reportSubmitter;
    }

    public static FeatureFlagProvider getSettings(CrashReporter reporter) {
        return reporter.settings;
    }

    public static ScreenRecordingManager getScreenRecordingManager(CrashReporter reporter) {
        return reporter.screenRecordingManager;
    }

    /**
     * Lets the non-fatal callback build a report with the same data, threads and metadata that
     * fatal reports use.
     */
    public static ShakeReport createReportFor(CrashReporter reporter, ReportType type, Throwable throwable, String customMetaData) {
        return reporter.createReport(type, throwable, customMetaData);
    }

    private void saveNonFatalAsync(Throwable throwable, String customMetaData) {
        // Runs on the shared AsyncTask executor, so screen recording is stopped and the report is
        // built away from the caller's thread.
        AsyncTask.execute(new NonFatalReportTask(this, throwable, customMetaData));
    }

    public void registerLifecycleCallbacks() {
        this.application.registerActivityLifecycleCallbacks(this.lifecycleTracker);
    }

    public void installCrashHandler() {
        // The previous default handler is handed to CrashHandler before it replaces it, so the
        // existing handler stays reachable. Calling this twice would make CrashHandler hold itself
        // as that previous handler.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.crashHandler.setDefaultHandler(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
    }

    @SuppressWarnings("WeakerAccess")
    public void reportNonFatal(Throwable throwable, String customMetaData) {
        // A null throwable is dropped silently and nothing is recorded.
        if (throwable == null) {
            return;
        }

        try {
            // Both the active state and the crash-reporting flag must be on, unlike reportFatal,
            // which checks only the crash-reporting flag.
            if (!this.settings.isActive() || !this.settings.isCrashReportingEnabled()) {
                return;
            }

            saveNonFatalAsync(throwable, customMetaData);
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to handle non fatal crash", e);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Fatal reports from the uncaught-exception path never carry custom metadata.
        reportFatal(e, null);
    }

    public void reportFatal(Throwable throwable, String customMetaData) {
        if (throwable == null) {
            return;
        }
        try {
            if (!this.settings.isCrashReportingEnabled()) {
                return;
            }

            // The flush is synchronous because the process may end right after this method
            // returns, which an asynchronous flush might not survive.
            this.touchTracker.flushSync();

            // The activity is read from the holder's reference and cast; if the reference is
            // empty, takeScreenshot receives null.
            String screenshotFilePath = this.screenshotTaker
                    .takeScreenshot((Activity) this.activityHolder.getActivityReference().get());

            ShakeReport report = createReport(ReportType.FATAL, throwable, customMetaData);
            report.setLocalScreenshot(screenshotFilePath);
            // An empty video path is set at crash time, and setSendVideo below records whether a
            // recording was running so a video can be attached when the saved report is sent.
            report.setLocalVideo("");
            report.setStackTrace(Log.getStackTraceString(throwable));

            // The report is only persisted here and not sent; the recording state saved next goes
            // with it.
            this.crashStorage.saveReport(report);
            this.crashStorage.setSendVideo(this.screenRecordingManager.isRecordingServiceRunning());
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to report fatal crash", e);
        }
    }

    private ShakeReport createReport(ReportType type, Throwable throwable, String customMetaData) {
        // The thread data comes from the throwable, and the current report data and metadata are
        // taken from ReportDataHolder at the moment of building.
        CrashData crashData = this.crashDataProvider.getCrashData(throwable);

        return this.reportBuilder
                .setReportData(ReportDataHolder.getCurrentReportData())
                .setReportType(type)
                .setThreads(crashData.getThreads())
                .setCustomMetadata(customMetaData)
                .build();
    }

    private final Application application;
    private final ScreenProvider activityHolder;
    private final FeatureFlagProvider settings;
    private final TouchTracker touchTracker;
    private final ScreenshotTaker screenshotTaker;
    private final ReportBuilder reportBuilder;
    private final TicketManager reportSubmitter;
    private final CrashDataProvider crashDataProvider;
    private final CrashHandler crashHandler;
    private final CrashReportStorage crashStorage;
    private final ActivityLifecycleAdapter lifecycleTracker;
    private final ScreenRecordingManager screenRecordingManager;
}
