package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ChatViewModelFactory(
    private val application: Application,
    private val userRepository: PendingTicketMapper?,
    private val chatStore: ShakeGestureDetector?,
    private val settingsProvider: FetchChatNotificationsUseCase?,
    private val uploader: LowMemoryListener?,
    private val logger: ObservePendingReportsUseCase?,
    private val fileStore: ObserveUserUseCase?,
    private val analytics: ReportCollector?
) : ViewModelProvider.Factory {

    /**
     * Only HomeViewModel is supported; the cast is unchecked and relies on the isAssignableFrom
     * test.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(
                application,
                userRepository,
                chatStore,
                settingsProvider,
                uploader,
                logger,
                fileStore,
                analytics
            ) as T
        }
        // Any other requested class is a programming error and fails fast.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
