/*
 * Builds the path of a crash zip inside a crashes folder under the app's internal files directory.
 * The name joins the crash type, an OS version prefix, a timestamp and a fixed SDK label, and the
 * folder is created on demand each time a path is requested.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;

public abstract class CrashFiles {

    public static File getCrashesDir(Context context) {
        File crashesDir = new File(context.getFilesDir(), "crashes");
        // The result of mkdir is ignored; it is false when the folder already exists, which is the
        // usual case after the first call.
        crashesDir.mkdir();

        return crashesDir;
    }

    public static File getCrashZipFile(Context context, String crashType) {
        // Only builds the path; the zip file itself is created later by whoever writes to it.
        return new File(getCrashesDir(context), buildZipName(crashType));
    }

    private static String buildZipName(String crashType) {
        String zipName = "Android";
        zipName += "-";
        zipName += crashType;
        zipName += "-";
        String osVersion = ShakeState.getOsVersion();
        // Keeps at most the first three characters of the OS version, so "13.1.2" gives "13." and
        // "14" stays "14".
        zipName += osVersion.substring(0, Math.min(3, osVersion.length()));
        zipName += "-";
        // With the same crash type and OS version, names differ only by this timestamp, so two
        // reports within one timestamp value get the same path.
        String timeStamp = DateUtils.getCurrentTimestamp();
        zipName += timeStamp;
        zipName += "-";
        zipName += "SDK";
        zipName += "-";
        String sdkVersion = "17.0.2";
        zipName += sdkVersion;
        zipName += ".zip";

        return zipName;
    }
}
