package com.syvinor.shake.internal

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Every HistoryViewModel built here gets the same report instance. The history file writer and the
 * unread use case may be null and are passed on unchanged.
 */
class HistoryViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val historyFileWriter: ActivityHistoryFileWriter?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
) : ViewModelProvider.Factory {
    /**
     * Only HistoryViewModel and its supertypes can be built here; any other class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            // The cast holds because isAssignableFrom guaranteed T is HistoryViewModel or a
            // supertype of it.
            @Suppress("UNCHECKED_CAST")
            return HistoryViewModel(
                application = application,
                shakeReport = shakeReport,
                historyFileWriter = historyFileWriter,
                ticketUnreadUseCase = ticketUnreadUseCase,
            ) as T
        }
        // Reached only when the requested class is neither HistoryViewModel nor one of its
        // supertypes.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
