/*
 * Packs files into one flat zip whose entries take only each file's base name, so two inputs with
 * the same name make putNextEntry throw a ZipException for a duplicate entry.
 */
package com.syvinor.shake.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes each file under its own name into a new zip at zipPath.
     */
    public static void zip(String[] files, String zipPath) throws IOException {
        // Data is copied in 8 KB reads: a 20,000-byte file takes reads of 8192, 8192 and 3616
        // bytes.
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : files) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
