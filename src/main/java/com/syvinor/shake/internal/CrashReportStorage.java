/*
 * Keeps at most one pending crash report in the app-private "crash" directory. saveReport writes
 * the report through ReportFileStore, hasCrashReport checks whether the report file exists, and
 * loadReport reads it back and then deletes the file so the same report is not loaded twice. A
 * video file path in the same directory and a sendVideo flag in SharedPrefs are kept alongside the
 * report. The file methods catch their own exceptions, log them, and return null or false instead
 * of throwing, so callers must handle those results.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.io.File;

/**
 * Coordinates persistence and retrieval of crash reports and associated artifacts such as video recordings.
 */
public class CrashReportStorage {
    public CrashReportStorage(Context context, ReportFileStore reportStore) {
        this.context = context;
        this.reportStore = reportStore;
    }
    public void saveReport(ShakeReport report) {
        try {
            // The report is always written to the same directory, so a new save goes where the
            // previous unsent report was.
            this.reportStore.saveReportToDirectory(report, getCrashDir());
        } catch (Exception e) {
            Logger.debug("Failed to set crash report.");
        }
    }
    public void deleteCrashFile() {
        try {
            File f = getCrashFile();
            // The existence check keeps this a no-op when no report is pending.
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to delete crash file", e);
        }
    }

    public File getVideoFile() {
        try {
            return new File(getCrashDir(), "video.mp4");
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to get recording file.", e);
        }

        return null;
    }

    public File getCrashDir() {
        File crashDir = null;
        try {
            // getDir creates the directory when it is missing; mkdirs only matters if it was
            // removed in between. If the call throws, null is returned and the video and report
            // paths are then built with a null parent.
            crashDir = this.context.getDir("crash", Context.MODE_PRIVATE);
            crashDir.mkdirs();
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to get crash dir.", e);
        }

        return crashDir;
    }

    public File getCrashFile() {
        try {
            return new File(getCrashDir(), "report.object");
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to get crash file.", e);
        }

        return null;
    }

    public ShakeReport loadReport() {
        try {
            // The file is deleted only after loadReport returns; if loading throws, the file stays
            // on disk and null is returned.
            ShakeReport report = this.reportStore.loadReport(getCrashFile());
            deleteCrashFile();

            return report;
        } catch (Exception e) {
            Logger.debug("Failed to set crash report.");
        }

        return null;
    }

    public boolean getSendVideo() {
        return SharedPrefs.getBoolean(this.context, "sendVideo");
    }

    public boolean hasCrashReport() {
        try {
            // Only the file's existence is checked, not whether it can be read, so loadReport can
            // still return null after this returns true.
            return getCrashFile().exists();
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to check crash presence.", e);
        }
        return false;
    }

    public void setSendVideo(boolean sendVideo) {
        // The flag lives in SharedPrefs rather than in the report file, and deleteCrashFile does
        // not reset it.
        SharedPrefs.putBoolean(this.context, "sendVideo", sendVideo);
    }
    private final Context context;
    private final ReportFileStore reportStore;
}
