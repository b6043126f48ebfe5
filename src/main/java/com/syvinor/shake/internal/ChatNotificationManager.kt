/*
 * Turns an incoming chat message into a system notification for the signed-in user. A request is
 * launched in the task's coroutine scope. It is dropped if no user id is stored, if the message is
 * addressed to another user, or if that ticket's chat is on screen. Otherwise a channel is ensured
 * and the notification is built and posted on the main thread. Messages for the same ticket share
 * one notification slot keyed by the ticket id's hashCode, and each new message is appended to the
 * conversation style recovered from the notification already shown.
 */
package com.syvinor.shake.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.service.notification.StatusBarNotification
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.syvinor.shake.R as ShakeResources
import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.ui.ChatLauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChatNotificationManager(
    private val context: Context,
    private val userRepository: UserRepository
) : ScopedTask<ChatNotificationManager.ChatNotificationRequest, Unit>() {

    /**
     * Both channel strings are resolved once, when the manager is constructed.
     */
    private val channelId = context.getString(ShakeResources.string.shake_sdk_chat_notifications_channel_id)
    private val channelName = context.getString(ShakeResources.string.shake_sdk_chat_notifications_channel_name)

    /**
     * Fire-and-forget: the caller gets no result, and every skip path only logs.
     */
    fun launchNotification(request: ChatNotificationRequest) {
        scope.launch {
            execute(request)
        }
    }

    override suspend fun execute(params: ChatNotificationRequest?) {
        val notification = params?.chatNotification
        Logger.debug("Showing chat notification.")

        val user = userRepository.loadUser()
        val userId = user?.userId

        // A missing user and an empty user id are both treated as "not registered".
        if (userId.isNullOrEmpty()) {
            Logger.debug("User is not registered. Skipping chat notification.")
            return
        }

        // The message must carry exactly the stored user id; a null request also stops here.
        if (notification == null || notification.userId != userId) {
            Logger.debug("User is not recipient. Skipping chat notification.")
            return
        }

        // ShakeState's current ticket id matching this message means the user is already reading
        // that chat, so no notification is shown.
        if (ShakeState.getTicketId() == notification.id) {
            Logger.debug("Chat screen is opened. Skipping chat notification.")
            return
        }

        // Runs before every post. From API 26 a notification needs a channel, and registering the
        // same channel id again does not create a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        // The notification is built and posted on the main dispatcher.
        withContext(Dispatchers.Main) {
            postNotification(notification)
        }
    }

    @RequiresApi(android.os.Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // The channel is built with DEFAULT importance and raised to HIGH before it is registered,
        // so it is registered as HIGH, with badges off.
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).also {
            it.setShowBadge(false)
            it.importance = NotificationManager.IMPORTANCE_HIGH
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Tag is the channel id and id is the ticket id's hashCode. A second message for ticket "A"
     * therefore replaces the first notification. Tickets whose ids share a hashCode share one
     * slot.
     */
    private fun postNotification(notification: ChatNotification) {
        val notificationObject = buildNotification(notification)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            context.getString(ShakeResources.string.shake_sdk_chat_notifications_channel_id),
            notification.id.hashCode(),
            notificationObject
        )
    }

    private fun buildNotification(notification: ChatNotification): Notification {
        val intent = Intent(context, ChatLauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.putExtra("ticket_id", notification.id)
        intent.putExtra("user_id", notification.userId)
        intent.putExtra("message", notification.message)
        intent.putExtra("ticket_title", notification.title)
        intent.action = Math.random().toString() // avoiding filterEquals

        // From API 23 the content intent is only immutable, with no update flag; below that it
        // uses FLAG_UPDATE_CURRENT so the newest extras replace older ones.
        val pendingFlags =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

        // The request code is per ticket, the same as the notification id.
        val contentIntent = PendingIntent.getActivity(context, notification.id.hashCode(), intent, pendingFlags)

        val replyLabel: String = context.getString(ShakeResources.string.shake_sdk_direct_reply_label)

        // Only the ticket id travels with the reply; the typed text is added by the system through
        // the RemoteInput below.
        val replyIntent = Intent(context, NotificationReceiver::class.java)
        replyIntent.putExtra("ticket_id", notification.id)

        // From API 31 the reply PendingIntent must be mutable so the system can add the
        // RemoteInput text to it. Its request code is per ticket too, so each notification replies
        // to its own ticket.
        val replyActionBroadcastIntent =
            PendingIntent.getBroadcast(
                context,
                notification.id.hashCode(),
                replyIntent,
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

        // A manifest metadata value overrides the bundled icon; a null lookup falls back to the
        // default drawable.
        val smallIcon = MetadataHelper.getInt(context, "com.syvinor.chat_notification_icon")
            ?: ShakeResources.drawable.shake_sdk_ic_notification_chat_message

        // The metadata value is a string resource id, and it is resolved to text when the Person
        // is built.
        val senderName = MetadataHelper.getInt(context, "com.syvinor.chat_notification_title")
            ?: ShakeResources.string.shake_sdk_notification_sender_name

        // Every incoming message is attributed to this one Person with a fixed key, whatever the
        // ticket.
        val user = Person.Builder()
            .setKey("operatorId")
            .setName(context.getString(senderName))
            .build()

        // try to load previous style, no matter which person
        val style = findActiveStyle(context, notification.id)
            // if there is no style, create a new one
            ?: NotificationCompat.MessagingStyle(user).setConversationTitle(notification.title)
                .setGroupConversation(true)

        // The reply text is stored in the RemoteInput results under "key_text_reply".
        val replyAction = NotificationCompat.Action.Builder(
            ShakeResources.drawable.shake_sdk_ic_invoke_report_icon, replyLabel,
            replyActionBroadcastIntent
        ).addRemoteInput(RemoteInput.Builder("key_text_reply").build()).build()

        // addMessage appends to the recovered style, so earlier messages for this ticket stay in
        // the conversation view.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(contentIntent)
            .setSmallIcon(smallIcon)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(
                style.addMessage(notification.message, System.currentTimeMillis(), user)
            )

        // Inline reply is attached only from API 24, where notifications support RemoteInput
        // replies.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            builder.addAction(replyAction)
        }

        return builder.build()
    }

    /**
     * Finds the shown notification whose id equals the ticket id's hashCode, ignoring the tag. It
     * returns null below API 23, when there is no match, when the match has no Notification, or
     * when it carries no messaging style.
     */
    private fun findActiveStyle(context: Context, ticketId: String): NotificationCompat.MessagingStyle? {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val activeNotifications: Array<StatusBarNotification> = notificationManager.activeNotifications
            for (x in activeNotifications) {
                if (x.id == ticketId.hashCode()) {
                    val activeNotification = x.notification ?: return null
                    return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(activeNotification)
                }
            }
        }
        return null
    }

    /**
     * toString prints the request as "Params(...)" around the wrapped notification.
     */
    internal data class ChatNotificationRequest(val chatNotification: ChatNotification) {
        override fun toString(): String = "Params(chatNotification=$chatNotification)"
    }
}
