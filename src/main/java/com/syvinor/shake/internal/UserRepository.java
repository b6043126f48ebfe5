/*
 * Stores and syncs the local user: it loads, creates, registers, updates and unregisters it,
 * changes its metadata or end-user id, marks it synced and streams it as a flow.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

public interface UserRepository {

    /**
     * Methods taking a Continuation return Object, the result or a suspension marker from
     * the calling coroutine.
     */
    Object loadUser(kotlin.coroutines.Continuation<? super User> continuation);

    Object unregisterDevice(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object registerUser(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    kotlinx.coroutines.flow.Flow<User> observeUser();

    Object setSynced(boolean synced, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object updateUserMetadata(Map<String, String> metadata, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object isRegistered(kotlin.coroutines.Continuation<? super Boolean> continuation);

    /**
     * Only this and observeUser take no Continuation, so they are the two members callable outside
     * a coroutine.
     */
    User getUser();

    Object updateUser(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object createUser(String endUserId, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object updateEndUserId(String endUserId, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
