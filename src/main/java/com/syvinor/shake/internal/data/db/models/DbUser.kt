/*
 * Database form of User, in which userId, endUserId and metadata may be null.
 */
package com.syvinor.shake.internal.data.db.models

class DbUser {
    var id: Int = 0
    var userId: String? = null
    var endUserId: String? = null
    var metadata: Map<String, String>? = null
    var isSynced: Boolean = false
}
