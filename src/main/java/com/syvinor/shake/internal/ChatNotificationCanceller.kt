/*
 * Cancels the active chat notifications of one ticket, matching those whose id equals the ticket
 * id's hash code and whose tag equals the chat channel id.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.syvinor.shake.R

internal class ChatNotificationCanceller(
    private val context: Context
) : ScopedTask<ChatNotificationCanceller.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Reading activeNotifications needs API 23, so on older devices nothing is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val channelId =
                context.getString(R.string.shake_sdk_chat_notifications_channel_id)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val activeNotifications = notificationManager.activeNotifications

            // With null params the compared id is null.hashCode(), which is 0.
            activeNotifications
                .filter { it.id == params?.ticketId.hashCode() }
                .filter { it.tag == channelId }
                .forEach {
                    notificationManager.cancel(channelId, it.id)
                }
        }
    }

    data class Params(val ticketId: String)

}
