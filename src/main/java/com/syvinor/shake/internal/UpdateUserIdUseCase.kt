/*
 * Sets a new end-user id, but only after the id passes validation and a stored user exists. After
 * the update it runs the user sync. A null or empty id, an id over 256 characters, or a missing
 * user each log a warning and return before any update. Any exception from loading, updating or
 * syncing is caught and logged at debug level, so the caller never sees a failure.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

class UpdateUserIdUseCase(
    private val userRepository: UserRepository,
    private val syncUserUseCase: SyncUserUseCase,
) : ScopedTask<UpdateUserIdUseCase.Params, Unit>() {

    data class Params(
        val id: String?,
    )

    override suspend fun execute(params: Params?) {
        try {
            val id = params?.id
            Logger.debug("Updating user id...")

            if (id.isNullOrEmpty()) {
                Logger.warn("Cannot update user. Id not provided")
                return
            }

            // Exactly 256 characters is still accepted; 257 is rejected.
            if (id.length > 256) {
                Logger.warn("Cannot update user. Max id length is 256")
                return
            }

            val user: User? = userRepository.loadUser()

            // Without a user from loadUser, neither updateEndUserId nor the sync runs.
            if (user == null) {
                Logger.warn("Cannot update user. User not registered.")
                return
            }

            userRepository.updateEndUserId(id)

            // Runs only after updateEndUserId returns. If the update throws, control goes to the
            // catch and the sync is skipped.
            syncUserUseCase.execute()
        } catch (ex: Exception) {
            Logger.debug("Failed to update user id. " + ex.message)
        }
    }
}
