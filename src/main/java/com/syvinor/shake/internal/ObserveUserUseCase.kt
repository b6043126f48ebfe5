/*
 * Use case that ignores its input and returns the repository's user flow for callers to collect.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

class ObserveUserUseCase(private val userRepository: UserRepository) :
    SuspendAction<Unit, Flow<User>>() {

    override suspend fun execute(input: Unit?): Flow<User> {
        return userRepository.observeUser()
    }

}
