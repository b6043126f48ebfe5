/*
 * Converts a database user into a domain User, replacing every null with a default. A null DbUser
 * gives id 0, empty user IDs, empty metadata and synced false, so callers never see null fields.
 */
package com.syvinor.shake.internal;

import kotlin.collections.MapsKt;

import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

public final class UserMapper {

    public final User toUser(DbUser dbUser) {
        User user = new User();
        user.setId(dbUser != null ? dbUser.getId() : 0);
        String userId = dbUser != null ? dbUser.getUserId() : null;
        // An empty string stands in for a missing userId or endUserId, so a missing ID and an
        // empty one look the same after mapping.
        user.setUserId(userId != null ? userId : "");
        String endUserId = dbUser != null ? dbUser.getEndUserId() : null;
        user.setEndUserId(endUserId != null ? endUserId : "");
        Map metadata = dbUser != null ? dbUser.getMetadata() : null;
        // Null metadata is replaced by MapsKt.emptyMap() so the user never holds null metadata.
        user.setMetadata(metadata != null ? metadata : MapsKt.emptyMap());
        // A null DbUser is treated as not synced.
        user.setSynced(dbUser != null ? dbUser.isSynced() : false);

        return user;
    }
}
