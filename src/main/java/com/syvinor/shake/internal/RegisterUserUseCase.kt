/*
 * Registers an end user by id. A missing, empty or over-256-character id is rejected, and a stored
 * user with the same end-user id is left alone. A different stored user is unregistered before the
 * new user is created and synced. Exceptions are caught and only logged, not rethrown.
 */
package com.syvinor.shake.internal

class RegisterUserUseCase(
    private val userRepository: UserRepository,
    private val unregisterUserUseCase: UnregisterUserUseCase,
    private val syncUserUseCase: SyncUserUseCase
) : ScopedTask<RegisterUserUseCase.Params, Unit>() {

    data class Params(val id: String?)

    public override suspend fun execute(params: Params?) {
        try {
            val id = params?.id
            Logger.debug("Registering user...")

            if (id == null || id.isEmpty()) {
                Logger.warn("Cannot register user. Id not provided")
                return
            } else if (id.length > 256) {
                Logger.warn("Cannot register user. Max id length is 256")
                return
            }

            val existingUser = userRepository.getUser()
            if (existingUser != null) {
                val isSameUser = existingUser.endUserId == id
                if (isSameUser) {
                    Logger.debug("User already registered. Skipping registration.")
                    return
                } else {
                    Logger.debug("User already registered.")
                    // This runs before createUser, so the earlier user is cleared before the new
                    // one is stored.
                    unregisterUserUseCase.execute()
                }
            }

            userRepository.createUser(id)
            syncUserUseCase.execute()

        } catch (ex: Exception) {
            Logger.debug("Failed to register user. " + ex.message)
        }
    }
}
