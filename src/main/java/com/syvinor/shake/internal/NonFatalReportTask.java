/*
 * Runnable that handles one non-fatal error on a background thread. It keeps the throwable, the
 * custom metadata and the reporter in public fields so NonFatalReportCallback can read them once
 * recording has stopped.
 */
package com.syvinor.shake.internal;

public class NonFatalReportTask implements Runnable {
    public NonFatalReportTask(CrashReporter reporter, Throwable error, String customMetaData) {
        this.crashReporter = reporter;
        this.exception = error;
        this.customMetaData = customMetaData;
    }

    @Override
    public void run() {
        try {
            // Report building happens in the callback and not here, so the report can include the
            // video path that stopRecording supplies.
            crashReporter.getScreenRecordingManager(crashReporter)
                    .stopRecording(new NonFatalReportCallback(this));
        } catch (Exception executeException) {
            Logger.debugWithThrowable("Failed to save non fatal crash", executeException);
        }
    }

    public final Throwable exception;
    public final String customMetaData;
    public final CrashReporter crashReporter;
}
