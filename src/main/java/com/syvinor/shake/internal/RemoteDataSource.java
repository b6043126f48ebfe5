package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

public interface RemoteDataSource {

    /**
     * Methods taking a Continuation return Object, the result or a suspension marker from
     * the calling coroutine.
     */
    Object uploadReports(kotlin.coroutines.Continuation continuation);

    Object syncEvents(kotlin.coroutines.Continuation continuation);

    Object fetchSettings(kotlin.coroutines.Continuation continuation);

    kotlinx.coroutines.flow.Flow observeSettings();

    Object setNotificationsEnabled(boolean enabled, kotlin.coroutines.Continuation continuation);

    Object updateUserMetadata(Map metadata, kotlin.coroutines.Continuation continuation);

    Object fetchUser(kotlin.coroutines.Continuation continuation);

    User getUser();

    Object logout(kotlin.coroutines.Continuation continuation);

    Object submitTicket(String message, kotlin.coroutines.Continuation continuation);

    Object fetchChatMessages(String ticketId, kotlin.coroutines.Continuation continuation);
}
