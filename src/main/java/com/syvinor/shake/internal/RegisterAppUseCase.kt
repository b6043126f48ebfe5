/*
 * Launches a coroutine in the inherited scope that runs appRepository and then syncs the user, in
 * that order; appRepository's Boolean result does not gate syncUser.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class RegisterAppUseCase(
    private val appRepository: SuspendAction<Unit, Boolean>,
    private val userUseCaseExecutor: UserSyncCoordinator
) : com.syvinor.shake.internal.ScopedAction<Unit, Unit>() {

    override fun execute(params: Unit?) {
        scope.launch {
            appRepository.execute()
            userUseCaseExecutor.syncUser()
        }
    }
}
