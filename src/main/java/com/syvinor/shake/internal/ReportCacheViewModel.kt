package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Keeps a report for a screen; nothing asks for it yet.
 */
internal class ReportCacheViewModel(
    application: Application,
    val shakeReport: ShakeReport,
    private val activityLifecycleRecorder: Any?,
    private val viewModelStore: Any?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?
) : AndroidViewModel(application)
