package com.syvinor.shake.ui

import android.app.Activity
import android.os.Bundle
import com.syvinor.shake.internal.ChatNotificationTapUseCase
import com.syvinor.shake.internal.ServiceLocator

/**
 * Started by a tapped chat notification: hands its intent to the tap handler and closes.
 */
class ChatLauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no tap handler the intent is ignored, but finish() still runs, so the activity
        // never stays open.
        ServiceLocator.getChatNotificationTapUseCase()?.execute(ChatNotificationTapUseCase.Params(intent))
        finish()
    }
}
