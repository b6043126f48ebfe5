/*
 * Chooses which attached files a report may upload. Null, missing and oversized files are dropped,
 * then at most the first ten remaining files are kept, in their original order.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeFile;

import java.util.ArrayList;
import java.util.List;

public class ReportFileFilter {

    private List<ShakeFile> filterValidFiles(List<ShakeFile> files) {
        List<ShakeFile> validFiles = new ArrayList<>();
        for (ShakeFile file : files) {
            // Skip missing files and files larger than 10 MB
            if (file != null
                    && file.exists()
                    && file.size() <= 10485760L) {
                validFiles.add(file);
            }
        }
        return validFiles;
    }

    private List<ShakeFile> limitFiles(List<ShakeFile> files) {
        // For example, with 12 valid files only the first 10 are kept. A copy is made so the
        // result does not share storage with the input list.
        if (files.size() >= 10) {
            return new ArrayList<>(files.subList(0, 10));
        } else {
            return files;
        }
    }

    public List<ShakeFile> selectUploadFiles(List<ShakeFile> files) {
        return limitFiles(filterValidFiles(files));
    }
}
