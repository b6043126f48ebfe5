package com.syvinor.shake.internal

internal class ReportAccessController(
    private val featureFlags: FeatureFlagProvider,
    private val userRepository: RemoteDataSource,
    private val reportController: ReportController
)
