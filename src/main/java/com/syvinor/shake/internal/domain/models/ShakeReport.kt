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
}
