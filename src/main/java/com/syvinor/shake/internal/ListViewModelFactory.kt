/*
 * Supplies ListViewModel to ViewModelProvider with the title int, an item list of unchecked
 * element type, and the optional log writer and unread use case. Any class that cannot hold a
 * ListViewModel throws IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ListViewModelFactory(
    private val application: Application,
    private val title: Int,
    private val items: ArrayList<*>,
    private val logWriter: ActivityHistoryLogWriter?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ListViewModel::class.java)) {
            return ListViewModel(
                application,
                title,
                items,
                logWriter,
                ticketUnreadUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
