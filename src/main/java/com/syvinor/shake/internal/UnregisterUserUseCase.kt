package com.syvinor.shake.internal

/**
 * Logs the user out: disconnects the chat, removes its device token from the backend and deletes
 * the local user, its tickets, the last fetch time and its chat notifications.
 */
class UnregisterUserUseCase(
    private val userRepository: UserRepository,
    private val ticketRepository: ReportRepository,
    private val fetchTimestampStorage: StateHolder<Long>,
    private val chatUserDisconnector: ScopedTask<Unit, Unit>,
    private val chatNotificationCleaner: SuspendAction<Unit, Unit>
) : ScopedTask<Unit, Unit>() {

    /**
     * Any exception is logged and swallowed, so callers never see a failure. The steps after a
     * failing one do not run.
     */
    override suspend fun execute(params: Unit?) {
        try {
            Logger.debug("Unregistering user...")

            if (userRepository.loadUser() == null) {
                Logger.warn("Cannot unregister user. User not registered.")
                return
            }

            // Order of steps: disconnect the chat, remove the device token, then delete the local
            // user data, the fetch time and the notifications.
            chatUserDisconnector.execute()
            userRepository.unregisterDevice()
            ticketRepository.deleteUser()
            fetchTimestampStorage.clear()
            chatNotificationCleaner.execute()
        } catch (ex: Exception) {
            Logger.debug("Failed to unregister user. " + ex.message)
        }
    }
}
