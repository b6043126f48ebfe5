/*
 * Calls the issue-tracking-apps endpoint once and turns the result into registration and archive
 * flags, writing each flag both to ShakeState and to its injected storage holder. A successful
 * response marks the app registered and not archived and returns true; every other outcome returns
 * false.
 */
package com.syvinor.shake.internal

import retrofit2.HttpException

class AppRegistration(
    private val shakeApi: ApiService,
    private val registeredStorage: StateHolder<Boolean>,
    private val archivedStorage: StateHolder<Boolean>,
) : SuspendAction<Unit, Boolean>() {

    override suspend fun execute(params: Unit?): Boolean {
        return try {
            Logger.debug("Registering app...")

            val response = shakeApi.fetchIssueTrackingApps()

            when {
                response.isSuccessful -> {
                    Logger.info("App registered successfully.")
                    ShakeState.setArchived(false)
                    ShakeState.setAppRegistered(true)
                    archivedStorage.set(false)
                    registeredStorage.set(true)
                    true
                }
                // A 404 means the app is archived but still registered, so both flags are saved
                // before returning false.
                response.code() == 404 -> {
                    val message = HttpException(response).message
                    Logger.warn("App is archived. $message")
                    ShakeState.setArchived(true)
                    ShakeState.setAppRegistered(true)
                    archivedStorage.set(true)
                    registeredStorage.set(true)
                    false
                }
                else -> {
                    // Other statuses, like the exceptions caught below, only log and leave every
                    // flag unchanged.
                    val message = HttpException(response).message
                    Logger.error("Failed to register app. $message")
                    false
                }
            }
        } catch (ex: Exception) {
            Logger.error("Failed to register app. ${ex.message}")
            false
        }
    }
}
