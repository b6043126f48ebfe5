/*
 * Keeps tickets, chat messages and participants in the local database in step with the backend.
 * fetchTickets writes the backend's changes and returns notifications for new messages from
 * others, the observe methods map database flows to domain models on the IO dispatcher, and
 * replies are stored first and then sent. Read state is written locally before the backend is
 * told, and a syncedRead flag per ticket records whether the backend call went through.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The ReportRepository over the local database and the backend api.
 */
class ReportRepositoryImpl(
    private val db: ShakeDao,
    private val api: ApiService,
    private val ticketMapper: DbTicketMapper
) : ReportRepository {

    /**
     * Held in memory only, set from the response by each fetch, and null until the first fetch.
     */
    private var lastSync: Long? = null

    override suspend fun sendPendingReads(userId: String) {
        // A ticket without an id is skipped, and markTicketRead returns early for tickets that are
        // already read and synced.
        db.getUnsyncedTickets().forEach { markTicketRead(userId, it.id ?: return@forEach) }
    }

    override suspend fun fetchTickets(userId: String, lastSync: Long?): List<ChatNotification> {
        val response = api.fetchTicketsSince(userId, lastSync)
        val tickets = response.tickets.orEmpty()
        val notifications = ArrayList<ChatNotification>()
        // Messages are mapped in one pass: notifications are gathered as a side effect while the
        // database rows are built.
        val messages = response.messages.orEmpty().map { message ->
            val stored = db.getChatMessage(message.id)
            // Only messages not seen before and not sent by this user are notified.
            if (stored == null && message.senderId != userId) {
                // The title comes first from the tickets in this same response, since those are
                // written only after this loop, and otherwise from the stored ticket.
                val title = tickets.find { it.id == message.ticketId }?.title ?: db.getTicket(message.ticketId ?: "")?.title
                notifications.add(ChatNotification(message.ticketId ?: "", title, message.message))
            }
            // A stored message keeps its read value. A new message is marked read if this user
            // sent it and unread otherwise; for example, another sender's new message gets 0.
            toDbMessage(message, stored?.read ?: if (message.senderId == userId) 1 else 0)
        }

        db.insertTickets(tickets.map {
            DbTicket().apply {
                id = it.id
                screenshot = it.screenshot
                time = it.time
                title = it.title
                type = it.type
                lastActivity = it.lastActivity
                // Tickets written from a fetch are marked as having their read state synced.
                syncedRead = 1
            }
        })
        db.insertChatMessages(messages)
        response.participants?.let { participants ->
            db.insertChatParticipants(participants.map {
                DbChatParticipant().apply {
                    id = it.id
                    name = it.name
                    role = it.role
                }
            })
        }
        // Set only after every write above has succeeded, so a failed fetch leaves the previous
        // value in place for the next call.
        this.lastSync = response.lastSync
        return notifications
    }

    override suspend fun getLastSync(): Long? = lastSync

    override fun observeTicketMessages(ticketId: String): Flow<List<ChatMessage>> =
        db.observeChatMessages(ticketId).map { list -> list.map { toMessage(it) } }.flowOn(Dispatchers.IO)

    override fun observeTickets(): Flow<List<Ticket>> =
        db.observeTickets().map { list -> list.map { ticketMapper.toTicket(it) } }.flowOn(Dispatchers.IO)

    override fun observeMessages(): Flow<List<ChatMessage>> =
        db.observeAllChatMessages().map { list -> list.map { toMessage(it) } }.flowOn(Dispatchers.IO)

    private fun toMessage(it: DbChatMessage) = ChatMessage(
        it.id ?: "", it.body, it.ticketId, it.senderId, it.timestamp, it.synced == 1, it.failed == 1, it.read == 1
    )

    override fun observeTicket(ticketId: String): Flow<Ticket?> =
        db.observeTicket(ticketId).map { ticket -> ticket?.let { ticketMapper.toTicket(it) } }.flowOn(Dispatchers.IO)

    override fun observeChatParticipants(): Flow<List<ChatParticipant>> =
        db.observeChatParticipants().map { list -> list.map { ChatParticipant(it.id ?: "", it.name, it.role) } }
            .flowOn(Dispatchers.IO)

    override suspend fun markTicketRead(userId: String, ticketId: String) {
        // Marking writes the messages again, which the open chat answers with another mark; once
        // all is read and sent there is nothing to do, which ends that round.
        if (db.getMessagesForTicket(ticketId).none { it.read == 0 } && db.getTicket(ticketId)?.syncedRead == 1) return
        // Local messages are marked read and the flag is cleared before the backend call. If
        // readTicket throws, the ticket stays unsynced, and the early return above no longer
        // applies to it.
        db.updateMessagesRead(ticketId)
        db.updateTicketSyncedRead(ticketId, false)
        api.readTicket(userId, ReadTicketRequest(ticketId))
        db.updateTicketSyncedRead(ticketId, true)
    }

    override suspend fun replyToTicket(userId: String, ticketId: String, message: String) {
        // The reply is stored at once under a random id, marked as read by its sender, so it can
        // be shown before the backend answers.
        val pending = DbChatMessage().apply {
            id = UUID.randomUUID().toString()
            body = message
            this.ticketId = ticketId
            senderId = userId
            read = 1
            timestamp = DateUtils.getCurrentTimestamp()
        }
        db.insertChatMessage(pending)
        send(userId, pending)
    }

    override suspend fun resendMessage(userId: String, messageId: String) {
        // An id with no stored message does nothing.
        send(userId, db.getChatMessage(messageId) ?: return)
    }

    // The stored message is replaced by the backend's copy, or kept and marked failed.
    private suspend fun send(userId: String, message: DbChatMessage) {
        // A message without an id is not sent at all.
        val oldId = message.id ?: return
        try {
            val sent = api.replyToTicket(userId, ReplyTicketRequest(message.ticketId ?: "", message.body ?: ""))
            // The row under the temporary id is replaced with the backend's message, marked synced
            // and read, and the ticket's last activity moves to the sent time.
            db.updateChatMessage(oldId, toDbMessage(sent, 1))
            db.updateTicketLastActivity(message.ticketId ?: "", sent.timestamp ?: "")
        } catch (e: Exception) {
            Logger.debug("Failed to send chat message. " + e.message)
            // The same row is kept with failed set, so resendMessage can later send it again by
            // its id.
            message.failed = 1
            db.updateChatMessage(oldId, message)
        }
    }

    private fun toDbMessage(message: ApiChatMessage, read: Int) = DbChatMessage().apply {
        id = message.id
        body = message.message
        ticketId = message.ticketId
        senderId = message.senderId
        timestamp = message.timestamp
        synced = 1
        this.read = read
    }

    override fun uploadFile(file: File): Call<RemoteUrl> = api.uploadFile(NetworkUtils.createFilePart(file))

    override fun sendIssueReport(report: ShakeReport): Call<ResponseBody>? = api.sendIssueReport(report)

    override fun uploadCrashFile(file: File): Call<ResponseBody> = api.uploadCrashReport(NetworkUtils.createFilePart(file))

    override suspend fun deleteUser() {
        db.deleteUser()
        db.deleteAllTickets()
        db.deleteAllMessages()
        db.deleteAllChatParticipants()
    }
}
