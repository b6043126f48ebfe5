package com.syvinor.shake.internal

/**
 * Pushes the local user to the backend when it is not synced (registering it when it has no
 * userId yet), then connects the chat socket and fetches new chat notifications.
 */
class SyncUserUseCase(
    private val userRepository: UserRepository,
    private val chatUserConnector: ScopedAction<Unit, Unit>,
    private val fetchChatNotificationsUseCase: ScopedAction<Unit, Unit>
) : ScopedTask<SyncUserUseCase.Params, Unit>() {

    data class Params(val tokenChanged: Boolean)

    override suspend fun execute(params: Params?) {
        try {
            // With no stored user nothing is synced and the chat is not connected.
            val user = userRepository.loadUser() ?: return
            // A changed push token marks the user unsynced, so a failed upload is retried later.
            if (params?.tokenChanged == true) userRepository.setSynced(false)

            // The token flag is checked again because the user object was loaded before
            // setSynced(false), so its synced field is stale.
            if (!user.synced || params?.tokenChanged == true) {
                Logger.debug("Syncing user...")
                if (userRepository.isRegistered()) userRepository.updateUser() else userRepository.registerUser()
            }

            // An exception from the sync skips the connect and fetch. Every failure here is only
            // logged.
            chatUserConnector.execute(Unit)
            fetchChatNotificationsUseCase.execute()
        } catch (ex: Exception) {
            Logger.debug("Failed to sync user. " + ex.message)
        }
    }
}
