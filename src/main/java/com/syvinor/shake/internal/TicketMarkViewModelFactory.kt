/*
 * Gives the ViewModel provider TicketMarkViewModel instances built from the held Application.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketMarkViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    /**
     * Only TicketMarkViewModel is supported; any other class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of TicketMarkViewModel, such as ViewModel
        // itself, and returns a TicketMarkViewModel for it.
        return if (modelClass.isAssignableFrom(TicketMarkViewModel::class.java)) {
            TicketMarkViewModel(application) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
