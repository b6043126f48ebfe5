/*
 * App form of the user, in which the strings default to empty rather than null.
 */
package com.syvinor.shake.internal.domain.models

data class User(
    var id: Int = 0,
    var userId: String = "",
    var endUserId: String = "",
    var metadata: Map<String, String> = emptyMap(),
    var synced: Boolean = false
)
