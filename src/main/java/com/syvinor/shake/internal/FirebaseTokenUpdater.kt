package com.syvinor.shake.internal

import kotlinx.coroutines.launch

/**
 * Stores a new push token and syncs the user so the backend gets it.
 */
class FirebaseTokenUpdater(
    private val tokenStorage: TokenPreferenceStorage,
    private val syncUserUseCase: SyncUserUseCase
) : ScopedTask<FirebaseTokenUpdater.Params, Unit>() {

    data class Params(val token: String?)

    fun run(params: Params) {
        /**
         * Fire and forget: the work is launched in the task's own scope.
         */
        scope.launch {
            execute(params)
        }
    }

    override suspend fun execute(params: Params?) {
        // Blank counts as null, so a blank token clears the stored one.
        val token = params?.token?.takeIf { it.isNotBlank() }
        // An unchanged token needs no sync.
        if (token == tokenStorage.get()) return

        if (token == null) tokenStorage.clear() else tokenStorage.set(token)
        // The sync runs only after storage has changed.
        syncUserUseCase.execute(SyncUserUseCase.Params(true))
    }
}
