package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

public interface RemoteDataSource {

    /**
     * Methods taking a Continuation return Object, the result or a suspension marker from
     * the calling coroutine.
     */
    Object uploadReports(kotlin.coroutines.Continuation<? super User> continuation);

    Object syncEvents(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object fetchSettings(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    kotlinx.coroutines.flow.Flow<User> observeSettings();

    Object setNotificationsEnabled(boolean enabled, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object updateUserMetadata(Map<String, String> metadata, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object fetchUser(kotlin.coroutines.Continuation<? super Boolean> continuation);

    User getUser();

    Object logout(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object submitTicket(String message, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object fetchChatMessages(String ticketId, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
