/*
 * Database form of ChatMessage, in which its three Boolean flags are stored as Int fields.
 */
package com.syvinor.shake.internal.data.db.models

class DbChatMessage {
    var id: String? = null
    var body: String? = null
    var synced: Int = 0
    var failed: Int = 0
    var read: Int = 0
    var ticketId: String? = null
    var timestamp: String? = null
    var senderId: String? = null
}
