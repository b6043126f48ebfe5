/*
 * Cancels every active notification whose tag equals the chat notifications channel id string, as
 * a suspend action that takes and returns Unit.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.syvinor.shake.R

internal class ChatNotificationCleaner(
    private val context: Context
) : SuspendAction<Unit, Unit>() {
    override suspend fun execute(unit: Unit?) {
        // Reading active notifications needs API 23, so older devices skip the cleanup entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val tag = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.activeNotifications
            .filter { it.tag == tag }
            .forEach { notificationManager.cancel(tag, it.id) }
    }
}
