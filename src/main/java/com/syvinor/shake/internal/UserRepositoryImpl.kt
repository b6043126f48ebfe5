/*
 * Keeps a single locally stored user row in step with the server. Editing methods load the row,
 * change fields, clear isSynced and save it. registerUser and updateUser send the row with the
 * stored token, copy the server's reply back and set isSynced; methods that edit the row return
 * early when none exists.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UserRepositoryImpl(
    private val db: ShakeDao,
    private val api: ApiService,
    private val mapper: UserMapper,
    private val firebaseTokenStorage: TokenPreferenceStorage
) : UserRepository {

    override fun getUser(): User? {
        return db.getUser()?.let { mapper.toUser(it) }
    }

    override suspend fun unregisterDevice() {
        // Tickets are deleted first, so they are gone even when the token call below fails,
        // because any exception there is swallowed.
        db.deleteAllTickets()

        try {
            val firebaseToken = firebaseTokenStorage.get()
            // A null or blank token skips the server call.
            if (firebaseToken != null && !firebaseToken.isBlank()) {
                api.unregisterDeviceToken(firebaseToken)
            }
        } catch (ignored: Exception) {
        }
    }

    override suspend fun loadUser(): User? {
        val user = db.getUser()
        return user?.let { mapper.toUser(it) }
    }

    override suspend fun updateUser() {
        val user = db.getUser() ?: return
        val firebaseToken = firebaseTokenStorage.get()
        val userRequest =
            UpdateUserRequest(user.endUserId, user.metadata, firebaseToken)
        val response = api.updateUser(user.userId, userRequest)

        // On success the server's id, endUserId and metadata replace the local values; a missing
        // endUserId is stored as an empty string and missing metadata as an empty map.
        if (response.isSuccessful && response.body() != null) {
            user.userId = response.body()?.id
            user.endUserId = response.body()?.endUserId ?: ""
            user.metadata = response.body()?.metadata ?: HashMap()
            user.isSynced = true
            db.insertUser(user)
        } else if (response.code() == 403) {
            Logger.info("Cannot update user, username already exists. Marking user as synced...")
            user.isSynced = true
            db.insertUser(user)
        }
    }

    override fun observeUser(): Flow<User> {
        return db
            .observeUser()
            .map { mapper.toUser(it) }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun updateEndUserId(endUserId: String) {
        val user = db.getUser() ?: return
        user.endUserId = endUserId
        // Clearing isSynced records that this local change has not reached the server yet.
        user.isSynced = false

        db.insertUser(user)
    }

    override suspend fun createUser(endUserId: String) {
        val user = DbUser()
        user.endUserId = endUserId
        user.isSynced = false

        db.insertUser(user)
    }

    override suspend fun isRegistered(): Boolean {
        val user = db.getUser()
        // A missing row, a null userId or an empty userId all count as unregistered, so rows from
        // createUser stay unregistered until registerUser stores an id.
        return user?.userId != null && !user.userId!!.isEmpty()
    }

    override suspend fun updateUserMetadata(metadata: Map<String, String>) {
        val user = db.getUser() ?: return
        user.metadata = metadata
        user.isSynced = false

        db.insertUser(user)
    }

    override suspend fun setSynced(synced: Boolean) {
        val user = db.getUser() ?: return
        user.isSynced = synced

        db.insertUser(user)
    }

    override suspend fun registerUser() {
        val user = db.getUser() ?: return
        val firebaseToken = firebaseTokenStorage.get()
        val userRequest =
            RegisterUserRequest(user.endUserId, user.metadata, firebaseToken)
        val response = api.registerUser(userRequest)

        // Unlike updateUser, there is no status check here: the reply's fields are copied straight
        // onto the row.
        user.userId = response.id
        user.endUserId = response.endUserId ?: ""
        user.metadata = response.metadata ?: HashMap()
        user.isSynced = true

        db.insertUser(user)
    }
}
