/*
 * Creates ReportViewModel for ViewModelProvider, passing on the report and form plus the optional
 * sender, network monitor and unread use case. A requested class that cannot hold a
 * ReportViewModel fails with IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ReportViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportSender: ReportSender?,
    private val reportOpener: ShakeNetworkMonitor?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast to T is unchecked but holds, because the class check above passed.
        if (modelClass.isAssignableFrom(ReportViewModel::class.java)) {
            return ReportViewModel(
                application, shakeReport, shakeForm, reportSender, reportOpener, ticketUnreadUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
