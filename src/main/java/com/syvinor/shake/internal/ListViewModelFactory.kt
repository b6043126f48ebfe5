package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ListViewModelFactory(
    private val application: Application,
    private val layoutId: Int,
    private val items: ArrayList<*>,
    private val itemClickListener: ActivityHistoryLogWriter?,
    private val imageLoader: TicketUnreadUseCase?
) : ViewModelProvider.Factory {

    /**
     * Only ListViewModel is supported; other classes throw.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ListViewModel::class.java)) {
            return ListViewModel(
                application,
                layoutId,
                items,
                itemClickListener,
                imageLoader
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
