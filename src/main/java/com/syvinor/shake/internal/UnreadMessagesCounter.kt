/*
 * Counts the messages whose read flag is false in the repository's message stream, keeps the
 * latest count in unreadMessagesCount and passes each new value to the registered listener on the
 * main thread.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the count of unread chat messages and hands each change to the host's listener.
 */
internal class UnreadMessagesCounter(private val ticketRepository: ReportRepository) {

    private val scope = CoroutineScope(Dispatchers.IO)

    var unreadMessagesCount = 0
        private set

    fun initialize(params: Unit?) {
        scope.launch {
            // distinctUntilChanged drops repeats, so a list change that leaves the total as it
            // was, say 3 unread before and after, sends no callback.
            ticketRepository.observeMessages().map { list -> list.count { !it.read } }.distinctUntilChanged().collect {
                unreadMessagesCount = it
                withContext(Dispatchers.Main) {
                    ShakeState.getUnreadChatMessagesListener()?.onUnreadMessagesCountChanged(it)
                }
            }
        }
    }
}
