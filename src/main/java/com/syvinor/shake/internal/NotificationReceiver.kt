/*
 * Handles a notification direct-reply broadcast. It reads the ticket id extra and the typed reply
 * text, then sends the reply through the TicketMessageSender from ServiceLocator on a
 * main-dispatcher coroutine. Afterwards it posts a confirmation notification that times out after
 * three seconds. That notification is tagged with the chat channel id string and uses the hash of
 * the ticket id as its id, so an earlier notification posted with the same pair is replaced.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listens on notification direct reply actions and sends the reply as a ticket message.
 */
internal class NotificationReceiver : BroadcastReceiver() {

    private val chatRepository: TicketMessageSender? = ServiceLocator.getTicketMessageSender()

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing intent, ticket id or reply text ends handling silently, with no message sent
        // and no notification posted.
        if (intent == null) return

        val ticketId = intent.getStringExtra("ticket_id") ?: return
        val replyText = RemoteInput.getResultsFromIntent(intent)
            ?.getString("key_text_reply")
            ?: return

        // The launch is not awaited, so onReceive returns while sending may still run. A null
        // sender means nothing is sent, but the confirmation is still posted.
        scope.launch {
            val params = TicketMessageSender.Params(ticketId = ticketId, message = replyText)
            chatRepository?.execute(params)
        }

        val notificationBuilder = context?.let {
            NotificationCompat.Builder(
                it, it.getString(
                    R.string.shake_sdk_chat_notifications_channel_id
                )
            )
                .setSmallIcon(R.drawable.shake_sdk_ic_notification_chat_message)
                .setContentText(it.getString(R.string.shake_sdk_notification_reply_title))
                .setTimeoutAfter(3000)
        }

        // A null context leaves both the manager and the builder null, so no notification is
        // posted.
        val nManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        nManager?.notify(
            context?.getString(R.string.shake_sdk_chat_notifications_channel_id),
            ticketId.hashCode(),
            notificationBuilder?.build()
        )
    }
}
