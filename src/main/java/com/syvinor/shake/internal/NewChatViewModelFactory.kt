/*
 * ViewModel factory for the new chat screen. It passes the application, the report and three use
 * cases, any of which may be null, into the NewChatViewModel constructor.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Builds only NewChatViewModel, giving it the report and the optional collaborators held here.
 */
internal class NewChatViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val startChatUseCase: StartChatUseCase?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
    private val observeUserUseCase: ObserveUserUseCase?
) : ViewModelProvider.Factory {
    /**
     * T is erased at runtime, so the cast cannot be checked. The isAssignableFrom test is what
     * makes the instance fit the requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also matches a requested supertype of NewChatViewModel.
        if (modelClass.isAssignableFrom(NewChatViewModel::class.java)) {
            // A new instance is built on each call. Reuse across configuration changes comes from
            // the ViewModelProvider store, not from this factory.
            return NewChatViewModel(
                application,
                shakeReport,
                startChatUseCase,
                ticketUnreadUseCase,
                observeUserUseCase
            ) as T
        }
        // Any class that NewChatViewModel cannot be assigned to fails here instead of getting an
        // instance of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
