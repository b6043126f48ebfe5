/*
 * Declares the four kinds a report can be tagged with.
 */
package com.syvinor.shake.report

enum class ReportType {
    MANUAL, AUTOMATIC, FATAL, NON_FATAL
}
