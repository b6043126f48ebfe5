/*
 * Data-access contract for the local store: chat messages, tickets, chat participants and the
 * user, plus recorded events of the activity, log, network, notification, system, touch and
 * console kinds. Flow methods return observable streams, while the others read or write once.
 * Messages are looked up by ticket id, and ticket read state can be marked and then queried as
 * unsynced.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbChatParticipant;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.ActivityEvent;
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;
import com.syvinor.shake.internal.domain.models.SystemEvent;
import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Flow methods return observable streams; the rest are direct reads and writes.
 */
public interface ShakeDao {

    Flow<List<DbChatMessage>> observeAllChatMessages();

    /**
     * Stream limited to the messages of one ticket, unlike observeAllChatMessages.
     */
    Flow<List<DbChatMessage>> observeChatMessages(String ticketId);

    void insertChatMessage(DbChatMessage message);

    void insertUser(DbUser user);

    // Event queries
    void insertActivityEvent(ActivityEvent activityEvent);

    void insertLogEvent(LogEvent logEvent);

    void insertNetworkRequest(NetworkRequest networkRequest);

    void insertNotificationEvent(NotificationEventResource eventResource);

    void insertSystemEvent(SystemEvent systemEvent);

    void insertTouchEvent(TouchEvent touchEvent);

    /**
     * Takes an old id next to the message, so the stored row is found by that id rather than by
     * the id inside the message.
     */
    void updateChatMessage(String oldId, DbChatMessage message);

    void updateTicketLastActivity(String ticketId, String lastActivity);

    void updateTicketSyncedRead(String ticketId, boolean isRead);

    void insertChatMessages(List<DbChatMessage> messages);

    Flow<List<DbTicket>> observeTickets();

    /**
     * Streams a single ticket instead of a list.
     */
    Flow<DbTicket> observeTicket(String ticketId);

    void insertTickets(List<DbTicket> tickets);

    Flow<List<DbChatParticipant>> observeChatParticipants();

    DbChatMessage getChatMessage(String messageId);

    void insertChatParticipants(List<DbChatParticipant> participants);

    /**
     * Streams a single user; getUser and deleteUser take no id either.
     */
    Flow<DbUser> observeUser();

    List<DbChatMessage> getMessagesForTicket(String ticketId);

    /**
     * Console log events are written in batches, read all at once and removed only all together
     * through deleteConsoleLogEvents.
     */
    void insertConsoleLogEvents(List<ConsoleLogEvent> events);

    List<ConsoleLogEvent> getConsoleLogEvents();

    DbTicket getTicket(String ticketId);

    DbUser getUser();

    /**
     * Takes only a ticket id, so it works on every message of that ticket.
     */
    void updateMessagesRead(String ticketId);

    List<DbTicket> getTickets();

    List<LogEvent> getLogs();

    List<NetworkRequest> getNetworkRequests();

    List<ActivityEvent> getActivityEvents();

    void deleteConsoleLogEvents();

    List<TouchEvent> getTouchEvents();

    List<NotificationEventResource> getNotificationEvents();

    void deleteUser();

    void deleteAllChatParticipants();

    void deleteAllTickets();

    List<SystemEvent> getSystemEvents();

    /**
     * Tickets whose read state is not yet synced.
     */
    List<DbTicket> getUnsyncedTickets();

    List<DbChatParticipant> getChatParticipants();

    /**
     * Removes every message, with no ticket filter.
     */
    void deleteAllMessages();
}
