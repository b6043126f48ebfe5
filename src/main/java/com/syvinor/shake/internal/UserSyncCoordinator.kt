package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Serializes all user-related operations in FIFO order using a Channel.
 * Each action is wrapped in a lazy Job that gets sent to the channel and
 * executed sequentially by a single consumer coroutine.
 */
class UserSyncCoordinator(
    private val registerUserUseCase: RegisterUserUseCase,
    private val updateUserMetadataUseCase: UpdateUserMetadataUseCase,
    private val updateUserIdUseCase: UpdateUserIdUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val unregisterUserUseCase: UnregisterUserUseCase
) {
    /**
     * Default dispatcher with a SupervisorJob, so a failing action leaves this scope and every
     * later queued action running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * UNLIMITED capacity means trySend never fails for lack of space, so callers never suspend or
     * drop an action while the channel is open.
     */
    private val actionChannel = Channel<Job>(Channel.UNLIMITED)

    init {
        scope.launch {
            // Jobs are lazy, so join() is what starts each one; waiting for it before taking the
            // next keeps actions strictly one at a time in send order.
            actionChannel.consumeEach { job ->
                job.join()
            }
        }
    }

    fun registerUser(params: RegisterUserUseCase.Params) {
        // LAZY keeps the action from running until the consumer joins it, which is what makes the
        // ordering hold.
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            registerUserUseCase.execute(params)
        })
    }

    fun unregisterUser() {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            unregisterUserUseCase.execute()
        })
    }

    fun updateUserMetadata(params: UpdateUserMetadataUseCase.Params) {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            updateUserMetadataUseCase.execute(params)
        })
    }

    fun updateUserId(params: UpdateUserIdUseCase.Params) {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            updateUserIdUseCase.execute(params)
        })
    }

    fun syncUser() {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            syncUserUseCase.execute()
        })
    }
}
