/*
 * Writes a report with Java object serialization to a fixed file name inside a directory, creating
 * the directory and overwriting any earlier file. Loading catches any read or cast failure, logs
 * it and returns null.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Stores a report as report.object in its directory, and reads it back (null when unreadable).
 */
class ReportFileStore {

    fun saveReportToDirectory(report: ShakeReport, dir: File): File {
        dir.mkdirs()
        val file = File(dir, "report.object")
        ObjectOutputStream(FileOutputStream(file)).use { it.writeObject(report) }
        return file
    }

    fun loadReport(file: File): ShakeReport? = try {
        ObjectInputStream(FileInputStream(file)).use { it.readObject() as ShakeReport }
    } catch (e: Exception) {
        Logger.debugWithThrowable("Failed to load report.", e)
        null
    }
}
