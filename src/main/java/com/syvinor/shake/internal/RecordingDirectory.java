/*
 * Wraps the directory that holds screen recordings: it lists the files, builds new video paths and
 * empties the directory.
 */
package com.syvinor.shake.internal;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class RecordingDirectory implements Serializable {

    public RecordingDirectory(File dir) {
        this.directory = dir;
    }

    public File[] listFiles(Comparator<File> comp) {
        // File.listFiles returns null when the directory cannot be read, and that null is returned
        // to the caller unchanged.
        File[] files = this.directory.listFiles();

        // Files are sorted only when a comparator is given and there is at least one file;
        // otherwise the system's listing order is kept.
        if (comp != null && files != null && files.length > 0) {
            Arrays.sort(files, comp);
        }

        return files;
    }

    public String getVideoPath() {
        // FileUtils supplies the suffix, so each call can give a different file name such as
        // "video<suffix>.mp4" in the same directory.
        return this.directory.getAbsolutePath()
                + "/video"
                + FileUtils.getFileNameSuffix()
                + ".mp4";
    }

    public void clearDirectory() {
        FileUtils.deleteFiles(this.directory, true);
    }

    private final File directory;
}
