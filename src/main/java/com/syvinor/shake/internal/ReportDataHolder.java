/*
 * Static, process-wide store for the current report data and a custom metadata map, shared by
 * every caller without synchronization. createReport in CrashReporter reads the report data when
 * it builds a report.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeReportData;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportDataHolder {

    private static ShakeReportData currentReportData;

    private static final Map<String, String> metadata = new HashMap<>();

    public static void setCurrentReportData(ShakeReportData reportData) {
        currentReportData = reportData;
    }

    public static Map<String, String> getMetadata() {
        // Returns the shared map itself, so changes made through it are seen by every other
        // reader.
        return metadata;
    }

    public static ShakeReportData getCurrentReportData() {
        return currentReportData;
    }

    public static void putMetadata(String key, String value) {
        // HashMap accepts null keys and values, and putting an existing key replaces its value.
        metadata.put(key, value);
    }

    public static void clearMetadata() {
        metadata.clear();
    }
}
