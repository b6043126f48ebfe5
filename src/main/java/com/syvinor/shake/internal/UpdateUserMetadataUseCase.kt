/*
 * Checks that metadata is present, that ContentUtils.sizeAsJson measures it at no more than 51200,
 * and that a user loads, then stores the metadata and runs a user sync. Any exception in these
 * steps is caught and logged at debug level, so the caller sees no failure.
 */
package com.syvinor.shake.internal

class UpdateUserMetadataUseCase(
    private val userRepository: UserRepository,
    private val syncUserUseCase: SyncUserUseCase
) : com.syvinor.shake.internal.ScopedTask<UpdateUserMetadataUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        try {
            val metadata = params?.metadata

            Logger.debug("Updating user metadata...")

            if (metadata == null) {
                Logger.warn("Cannot update user. Metadata not provided.")
                return
            }

            // The limit is exclusive of larger values: a size of exactly 51200 passes, while 51201
            // is rejected.
            if (ContentUtils.sizeAsJson(metadata) > 51200L) {
                Logger.warn("Cannot update user. Max metadata size is 51200")
                return
            }

            val user = userRepository.loadUser()

            if (user == null) {
                Logger.warn("Cannot update user. User not registered.")
                return
            }

            // Metadata is stored before syncUserUseCase runs; the sync is skipped whenever an
            // earlier check returns.
            userRepository.updateUserMetadata(metadata)
            syncUserUseCase.execute()
        } catch (ex: Exception) {
            Logger.debug("Failed to update user metadata. " + ex.message)
        }
    }

    data class Params(
        val metadata: Map<String, String>
    )
}
