package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

public interface RemoteDataSource {

    /**
     * Methods taking an e9.d_2 continuation return Object, the result or a suspension marker from
     * the calling coroutine.
     */
    Object uploadReports(e9.d_2 continuation);

    Object syncEvents(e9.d_2 continuation);

    Object fetchSettings(e9.d_2 continuation);

    B9.b_2 observeSettings();

    Object setNotificationsEnabled(boolean enabled, e9.d_2 continuation);

    Object updateUserMetadata(Map metadata, e9.d_2 continuation);

    Object fetchUser(e9.d_2 continuation);

    User getUser();

    Object logout(e9.d_2 continuation);

    Object submitTicket(String message, e9.d_2 continuation);

    Object fetchChatMessages(String ticketId, e9.d_2 continuation);
}
