/*
 * Plain flags: the four content switches default to true, and the sent message defaults to false.
 */
package com.syvinor.shake

/**
 * What a silent report carries.
 */
class ShakeReportConfiguration {
    var screenshot: Boolean = true
    var video: Boolean = true
    var blackBoxData: Boolean = true
    var activityHistoryData: Boolean = true
    var showReportSentMessage: Boolean = false
}
