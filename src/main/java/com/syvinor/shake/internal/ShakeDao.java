package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.ActivityEvent;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;
import com.syvinor.shake.internal.domain.models.SystemEvent;
import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.List;

/**
 * B9.b_2 methods return observable streams; the rest are direct reads and writes.
 */
public interface ShakeDao {

    B9.b_2 observeAllChatMessages();

    B9.b_2 observeChatMessages(String ticketId);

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
     * Replaces the message stored under oldId, which may differ from the message's own id.
     */
    void updateChatMessage(String oldId, DbChatMessage message);

    /**
     * Moves a message to a new id, e.g. from a local id to one given after sending.
     */
    void updateMessageId(String oldId, String newId);

    /**
     * Marks read state for all messages of one ticket at once.
     */
    void setMessageRead(String ticketId, boolean isRead);

    void insertChatMessages(List messages);

    B9.b_2 observeTickets();

    B9.b_2 observeTicket(String ticketId);

    void insertTickets(List tickets);

    B9.b_2 observeUnreadMessages();

    DbChatMessage getChatMessage(String messageId);

    void insertLogs(List logs);

    B9.b_2 observeUsers();

    List getMessagesForTicket(String ticketId);

    void insertNetworkRequests(List requests);

    List getAllEvents();

    DbTicket getTicket(String ticketId);

    DbUser getUser();

    void deleteTicket(String ticketId);

    List getTickets();

    List getLogs();

    List getNetworkRequests();

    List getActivityEvents();

    void deleteAllEvents();

    List getTouchEvents();

    List getNotificationEvents();

    void deleteAllLogs();

    void deleteAllNetworkRequests();

    void deleteAllTickets();

    List getSystemEvents();

    /**
     * Unsent and sent messages are kept apart so unsent ones can be sent again.
     */
    List getUnsentMessages();

    List getSentMessages();

    void deleteAllMessages();
}
