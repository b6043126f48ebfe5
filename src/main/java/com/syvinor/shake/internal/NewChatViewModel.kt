/*
 * Holds the state of a new chat screen. The user flow is watched from creation, and sending the
 * first message turns the prepared report into a chat whose id is published once through
 * chatTicketId.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlinx.coroutines.launch

/**
 * The new chat screen: the first message goes out as a ticket with the prepared report, then its chat opens.
 */
internal class NewChatViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val startChatUseCase: StartChatUseCase?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?,
    private val observeUserUseCase: ObserveUserUseCase?
) : AndroidViewModel(application) {

    val messages = MutableLiveData(ItemList())
    val chatTicketId = SingleLiveEvent<String>()
    val unreadState = MutableLiveData<Boolean>()
    val userMissing = SingleLiveEvent<Boolean>()

    init {
        viewModelScope.launch {
            // Collects until the view model is cleared. Every emission with a null or empty user
            // id fires userMissing again, and nothing happens when the use case is absent.
            observeUserUseCase?.execute(Unit)?.collect { if (it.userId.isNullOrEmpty()) userMissing.value = true }
        }
    }

    fun sendMessage(message: String) {
        shakeReport.title = message
        viewModelScope.launch {
            try {
                // A null use case or a null result leaves chatTicketId unset. A failure is only
                // logged, so the screen gets no event.
                startChatUseCase?.execute(SendReportUseCase.Params(shakeReport))?.let { chatTicketId.value = it }
            } catch (e: Exception) {
                Logger.debugWithThrowable("Failed to start the chat", e)
            }
        }
    }
}
