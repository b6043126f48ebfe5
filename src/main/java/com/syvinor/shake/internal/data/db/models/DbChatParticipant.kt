/*
 * Database form of ChatParticipant, in which every field is nullable.
 */
package com.syvinor.shake.internal.data.db.models

class DbChatParticipant {
    var id: String? = null
    var name: String? = null
    var role: String? = null
}
