/*
 * Everything a report carries: its text fields, local and remote screenshot, video and files,
 * custom fields, black box, activity history and device details. The file lists start as empty
 * lists and every other reference starts as null. Screen width, screen height and battery level
 * start at zero, so a zero in those fields can also mean the value was never set.
 */
package com.syvinor.shake.internal.domain.models

import com.syvinor.shake.report.ShakeFile
import java.io.Serializable

class ShakeReport : Serializable {
    var title: String? = null
    var issueReportedTime: String? = null
    var reportType: String? = null
    var metadata: String? = null
    var stackTrace: String? = null
    var threads: List<String>? = null
    var localScreenshot: String? = null
    var localVideo: String? = null
    var remoteScreenshot: String? = null
    var remoteVideo: String? = null
    var localFiles: MutableList<ShakeFile> = ArrayList()
    var remoteFiles: MutableList<RemoteShakeFile> = ArrayList()
    var customFields: List<CustomField>? = null
    var blackBox: BlackBox? = null
    var activityHistory: ActivityHistory? = null
    var customMetadata: String? = null
    var currentView: String? = null
    var appUserId: String? = null
    var platform: String? = null
    var sdkVersion: String? = null
    var sdkBuildNumber: String? = null
    var appId: String? = null
    var device: String? = null
    var os: String? = null
    var locale: String? = null
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var orientation: String? = null
    var networkType: String? = null
    var batteryLevel: Int = 0
}
