/*
 * Pairs an upload success flag with a report id that can be reassigned later.
 */
package com.syvinor.shake.internal

data class ReportUploadResult(val isSuccessful: Boolean, var reportId: String)
