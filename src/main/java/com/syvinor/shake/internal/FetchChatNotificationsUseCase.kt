/*
 * Fetches chat notifications for the loaded user since the stored timestamp, stores the
 * repository's last-sync time, then shows each notification locally unless a push token is stored.
 * execute launches this in the action's scope and returns at once; cancel stops running children
 * while leaving the scope usable. fetchAndStoreTimestamp can also be awaited directly.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class FetchChatNotificationsUseCase(
    private val fetchTimestampStorage: StateHolder<Long>,
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository,
    private val firebaseTokenStorage: TokenPreferenceStorage,
    private val showChatNotificationUseCase: ChatNotificationManager
) : ScopedAction<Unit, Unit>() {

    override fun execute(params: Unit?) {
        scope.launch {
            fetchAndStoreTimestamp()
        }
    }

    /**
     * Stops a fetch still running, without closing the scope for later ones.
     */
    fun cancel() = scope.coroutineContext.cancelChildren()

    suspend fun fetchAndStoreTimestamp() {
        val user = userRepository.loadUser()
        val userId = user?.userId

        if (userId.isNullOrEmpty()) {
            return
        }

        // The stored timestamp is replaced only after fetchTickets returns, so if it throws, the
        // timestamp stays as it was and the next run asks from the same point.
        val timestamp = fetchTimestampStorage.get()
        val notifications = ticketRepository.fetchTickets(userId, timestamp)
        fetchTimestampStorage.set(ticketRepository.getLastSync())
        showChatNotifications(userId, notifications)
    }

    private suspend fun showChatNotifications(
        userId: String,
        notifications: List<ChatNotification>
    ) {
        // Skip notification if empty
        if (notifications.isEmpty()) {
            return
        }

        val firebaseToken = firebaseTokenStorage.get()

        // A non-empty stored token means notifications arrive by push, so local display is skipped
        // for the whole batch.
        if (!firebaseToken.isNullOrEmpty()) {
            Logger.debug("Push notifications are enabled. Skipping default chat notifications.")
            return
        }

        notifications.forEach {
            it.userId = userId
            val request = ChatNotificationManager.ChatNotificationRequest(it)
            showChatNotificationUseCase.execute(request)
        }
    }
}
