/*
 * Assembles an internal crash report. createReport writes a plain-text device summary and a copy
 * of the SDK log into two fixed files in the cache directory, then zips both into a crash file
 * named for the crash type. buildDeviceInfoText renders the summary, writeDeviceInfo saves it and
 * writeLogs copies the log. The two cache files are overwritten on every call.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.Permission;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Writes device info and logs into zip file
 */
public class CrashReportBuilder {

    /**
     * Supplies the cache directory, the log file location and the crash folder.
     */
    private final Context context;

    /**
     * Source of every value in info.txt.
     */
    private final DeviceInfo deviceInfo;

    public CrashReportBuilder(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    private void writeLogs(File output) {
        // Copies the log at report time, so the zip holds a snapshot and later log writes do not
        // change it.
        File sdkLogFile = LogFileProvider.getLogFile(context);

        FileUtils.copyFile(sdkLogFile, output, false);
    }

    /**
     * Creates zip file containing device info and logs
     *
     * @return created file
     */
    public File createReport(String crashType) {
        try {
            File crashFile = CrashFiles.getCrashZipFile(context, crashType);

            // Fixed names in the cache directory; each call overwrites the previous report's
            // inputs.
            File logFile = new File(context.getCacheDir(), "logs.txt");
            File infoFile = new File(context.getCacheDir(), "info.txt");

            // Both input files must be written before zipping, since the zip step reads them by
            // path.
            writeDeviceInfo(infoFile);
            writeLogs(logFile);

            // The archive gets these two entries and is written to the path from CrashFiles, whose
            // folder getCrashZipFile has already created.
            ZipUtils.zip(new String[]{infoFile.getAbsolutePath(), logFile.getAbsolutePath()}, crashFile.getAbsolutePath());

            return crashFile;
        } catch (Exception e) {
            // Any failure, including from the zip step, only logs at debug level, and the method
            // then returns null, so callers must handle a null file.
            Logger.debug("Could not create internal crash report");
        }

        return null;
    }

    /**
     * A swallowed failure can leave info.txt stale or partial, and the report is still zipped with
     * it.
     */
    private void writeDeviceInfo(File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osr = new OutputStreamWriter(fos);
            osr.append(buildDeviceInfoText());

            // Closing the writer first pushes its buffered characters through to fos and closes
            // fos as well.
            osr.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Write failures are ignored
        }
    }

    /**
     * One label-value pair per line, memory and disk figures suffixed with MB, then a Permissions
     * header and one line per permission as name, a space and state.
     */
    private StringBuilder buildDeviceInfoText() {
        StringBuilder deviceInfoSB = new StringBuilder();

        // general info
        deviceInfoSB.append("DEVICE INFO");
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Application ID: ");
        deviceInfoSB.append(deviceInfo.getPackageName());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Device: ");
        deviceInfoSB.append(deviceInfo.getDevice());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Locale: ");
        deviceInfoSB.append(deviceInfo.getLocale());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Network type: ");
        deviceInfoSB.append(deviceInfo.getNetworkType());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Os Version: ");
        deviceInfoSB.append(deviceInfo.getOSVersion());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Screen Width: ");
        deviceInfoSB.append(deviceInfo.getScreenWidth());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Screen Height: ");
        deviceInfoSB.append(deviceInfo.getScreenHeight());
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Available Memory: ");
        deviceInfoSB.append(deviceInfo.getAvailableMemory());
        deviceInfoSB.append("MB");
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Used Memory: ");
        deviceInfoSB.append(deviceInfo.getUsedMemory());
        deviceInfoSB.append("MB");
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Available Disk Space: ");
        deviceInfoSB.append(deviceInfo.getAvailableDiskSpace());
        deviceInfoSB.append("MB");
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Used Disk Space: ");
        deviceInfoSB.append(deviceInfo.getUsedDiskSpace());
        deviceInfoSB.append("MB");
        deviceInfoSB.append("\n");
        deviceInfoSB.append("Used App Memory: ");
        deviceInfoSB.append(deviceInfo.getAppUsedMemory());
        deviceInfoSB.append("MB");
        deviceInfoSB.append("\n");

        // permissions
        deviceInfoSB.append("Permissions: ");
        deviceInfoSB.append("\n");

        // An empty permission list leaves just the header line at the end.
        for (Permission p : deviceInfo.getPermissions()) {
            deviceInfoSB.append(p.getName());
            deviceInfoSB.append(" ");
            deviceInfoSB.append(p.getState());
            deviceInfoSB.append("\n");
        }

        return deviceInfoSB;
    }
}
