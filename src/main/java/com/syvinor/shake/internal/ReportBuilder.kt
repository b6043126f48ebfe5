/*
 * Assembles a ShakeReport in a single build call. It combines the values set through the chained
 * setters with what the collaborators supply at that moment: time, metadata, user, current
 * activity, SDK and device details, and, when their flags are on, the black box and activity
 * history. Each setter returns the builder, so calls can be chained before build.
 */
package com.syvinor.shake.internal

import com.google.gson.Gson
import com.syvinor.shake.ShakeInfo
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData

/**
 * Builds a report from the report data, device info, black box and activity history; the data,
 * type, threads and custom metadata set before build go into the next report only.
 */
internal class ReportBuilder(
    private val featureFlagProvider: FeatureFlagProvider,
    private val shakeInfo: ShakeInfo?,
    private val deviceInfo: DeviceInfo,
    private val blackBoxCollector: BlackBoxCollector,
    private val activityHistoryBuilder: ActivityHistoryBuilder,
    private val screenProvider: ScreenProvider,
    private val reportFileFilter: ReportFileFilter,
    private val userRepository: UserRepository
) {
    private var reportData: ShakeReportData? = null
    /**
     * MANUAL is both the start value and the value build restores, so a build without a
     * setReportType call produces a manual report.
     */
    private var reportType = ReportType.MANUAL
    private var threads: List<String>? = null
    private var customMetadata: String? = null

    fun setReportData(reportData: ShakeReportData?) = apply { this.reportData = reportData }

    fun setReportType(reportType: ReportType) = apply { this.reportType = reportType }

    fun setThreads(threads: List<String>?) = apply { this.threads = threads }

    fun setCustomMetadata(customMetadata: String?) = apply { this.customMetadata = customMetadata }

    fun build(): ShakeReport {
        val report = ShakeReport()
        report.issueReportedTime = DateUtils.formatTimestamp(System.currentTimeMillis())
        // The enum name is stored lowercased; for example, NON_FATAL becomes "non_fatal", which is
        // the form report sending compares against.
        report.reportType = reportType.name.lowercase()
        // The metadata map is copied into a new HashMap before Gson serializes it to a JSON
        // string.
        report.metadata = Gson().toJson(HashMap(ReportDataHolder.getMetadata()))
        report.customMetadata = customMetadata
        report.threads = threads
        // Without report data, file selection starts from an empty list, and the result is copied
        // into a mutable list.
        report.localFiles = reportFileFilter.selectUploadFiles(reportData?.attachedFiles() ?: emptyList()).toMutableList()
        // Null when there is no activity reference or the reference yields null; otherwise only
        // the activity's simple class name is kept.
        report.currentView = screenProvider.getActivityReference()?.get()?.javaClass?.simpleName
        report.appUserId = userRepository.getUser()?.userId

        report.platform = shakeInfo?.platform
        report.sdkVersion = shakeInfo?.versionName
        report.sdkBuildNumber = shakeInfo?.versionCode
        report.appId = deviceInfo.packageName
        report.device = deviceInfo.device
        report.os = deviceInfo.osVersion
        report.locale = deviceInfo.locale
        report.screenWidth = deviceInfo.screenWidth
        report.screenHeight = deviceInfo.screenHeight
        report.orientation = deviceInfo.orientation
        report.networkType = deviceInfo.networkType
        report.batteryLevel = deviceInfo.batteryLevel

        if (featureFlagProvider.isBlackBoxEnabled()) report.blackBox = blackBoxCollector.buildBlackBox()
        if (featureFlagProvider.isActivityHistoryEnabled()) report.activityHistory = activityHistoryBuilder.buildActivityHistory()

        reportData = null
        reportType = ReportType.MANUAL
        threads = null
        customMetadata = null
        return report
    }
}
