package com.syvinor.shake.internal;

/**
 * Told the recorded video's path, or null when there is none, once a recording stops.
 */
public interface RecordingCallback {
    /**
     * Implementations must accept a null path.
     */
    void onRecordingStopped(String path);
}
