/*
 * Sends pending reads for the stored user each time the app goes to the background. startObserving
 * must run first, because it registers this listener and starts the observer; the work runs on an
 * IO coroutine.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BackgroundUserSync(
    private val backgroundObserver: BackgroundObserver,
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : AppLifecycleListener {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun startObserving() {
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onForeground() = Unit

    override fun onBackground() {
        scope.launch {
            // Nothing is sent when no user is stored or its userId is null.
            userRepository.loadUser()?.userId?.let { ticketRepository.sendPendingReads(it) }
        }
    }
}
