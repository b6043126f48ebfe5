/*
 * Runs after a non-fatal error once screen recording has stopped. It reaches the reporter's
 * collaborators through the task's CrashReporter and its static accessors. It flushes touch data,
 * takes a screenshot of the current activity and builds a NON_FATAL report with that screenshot
 * and the stopped video. The report is sent immediately, and recording may then be requested
 * again.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.report.ReportType;

public class NonFatalReportCallback implements RecordingCallback {

    public final NonFatalReportTask task;

    public NonFatalReportCallback(NonFatalReportTask task) {
        this.task = task;
    }

    @Override
    public void onRecordingStopped(String videoPath) {
        // Here the flush is the ordinary flush, not flushSync as in reportFatal, because the
        // process keeps running after a non-fatal error.
        task.crashReporter.getTouchTracker(task.crashReporter).flush();

        String screenshotPath = task.crashReporter.getScreenshotTaker(task.crashReporter)
                .takeScreenshot((Activity) task.crashReporter.getActivityHolder(task.crashReporter).getActivityReference().get());

        ShakeReport report = CrashReporter.createReportFor(
                task.crashReporter,
                ReportType.NON_FATAL,
                task.exception,
                task.customMetaData
        );
        report.setLocalScreenshot(screenshotPath);
        // The video is the one just finalized by stopRecording, so the report carries the
        // recording made up to the error.
        report.setLocalVideo(videoPath);

        // Sent like a saved fatal report: files first, then the report to crash reporting.
        ServiceLocator.getReportSender().sendReport(report);

        // Recording is requested again only if the SDK is still active, auto video recording is
        // enabled, and an activity is currently held, because the permission request needs a live
        // activity.
        boolean disabled = !task.crashReporter
                .getSettings(task.crashReporter)
                .isActive();
        if (!disabled &&
                task.crashReporter.getSettings(task.crashReporter).isAutoVideoRecordingEnabled()) {
            Activity activity = (Activity) task.crashReporter
                    .getActivityHolder(task.crashReporter)
                    .getActivityReference().get();
            if (activity != null) {
                task.crashReporter.getScreenRecordingManager(task.crashReporter)
                        .requestInAppPermission();
            }
        }
    }
}
