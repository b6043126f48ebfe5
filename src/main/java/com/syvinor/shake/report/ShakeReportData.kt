/*
 * Has a single method, so a lambda can supply a report's attached files.
 */
package com.syvinor.shake.report

fun interface ShakeReportData {
    fun attachedFiles(): List<ShakeFile>
}
