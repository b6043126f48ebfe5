/*
 * Builds a HomeViewModel for ViewModelProvider by passing the application and the nullable mappers
 * and use cases to its constructor in order. Any requested class that cannot hold a HomeViewModel
 * is rejected with IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class HomeViewModelFactory(
    private val application: Application,
    private val mapper: PendingTicketMapper?,
    private val ticketItemMapper: TicketItemMapper?,
    private val fetchChatNotificationsUseCase: FetchChatNotificationsUseCase?,
    private val observeTicketsUseCase: ObserveTicketsUseCase?,
    private val observeTicketsRepliesUseCase: ObservePendingReportsUseCase?,
    private val observeUserUseCase: ObserveUserUseCase?,
    private val syncUseCase: ReportCollector?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts HomeViewModel or any of its supertypes, so the unchecked cast
        // to T holds.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(
                application,
                mapper,
                ticketItemMapper,
                fetchChatNotificationsUseCase,
                observeTicketsUseCase,
                observeTicketsRepliesUseCase,
                observeUserUseCase,
                syncUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
