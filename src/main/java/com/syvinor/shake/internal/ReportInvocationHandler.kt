package com.syvinor.shake.internal

internal class ReportInvocationHandler(
    private val reportCollector: ShakeReportCollector,
    private val invocationData: InvocationData
)
