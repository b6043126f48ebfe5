package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import java.io.File
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Tickets, their chat and report uploads: the local database kept in step with the backend.
 */
interface ReportRepository {

    /** Sends the read state of tickets read while it could not be sent. */
    suspend fun sendPendingReads(userId: String)

    /** Fetches tickets changed since lastSync; returns the new messages from others. */
    suspend fun fetchTickets(userId: String, lastSync: Long?): List<ChatNotification>

    /** The last_sync the last fetch returned, for the next fetch. */
    suspend fun getLastSync(): Long?

    /** The messages of a ticket, oldest first. */
    fun observeTicketMessages(ticketId: String): Flow<List<ChatMessage>>

    /**
     * Emits null while no ticket with this id is stored.
     */
    fun observeTicket(ticketId: String): Flow<Ticket?>

    /** The tickets, newest activity first. */
    fun observeTickets(): Flow<List<Ticket>>

    /** The messages of all tickets. */
    fun observeMessages(): Flow<List<ChatMessage>>

    /**
     * Participants are stored by fetchTickets only when the response lists them.
     */
    fun observeChatParticipants(): Flow<List<ChatParticipant>>

    /** Marks a ticket read, locally and on the backend. */
    suspend fun markTicketRead(userId: String, ticketId: String)

    /** Replies to a ticket. */
    suspend fun replyToTicket(userId: String, ticketId: String, message: String)

    /** Sends a stored message again. */
    suspend fun resendMessage(userId: String, messageId: String)

    /**
     * The upload starts only when the returned Call is executed or enqueued.
     */
    fun uploadFile(file: File): Call<RemoteUrl>

    /**
     * The result is nullable; callers must check it before executing.
     */
    fun sendIssueReport(report: ShakeReport): Call<ResponseBody>?

    fun uploadCrashFile(file: File): Call<ResponseBody>

    /** Deletes the local user with its tickets and chat. */
    suspend fun deleteUser()
}
