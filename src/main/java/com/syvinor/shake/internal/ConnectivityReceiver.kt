package com.syvinor.shake.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Broadcast receiver listening to network connectivity changes.
 */
internal class ConnectivityReceiver : BroadcastReceiver() {

    private val registerAppUseCase: RegisterAppUseCase? = ServiceLocator.getRegisterAppUseCase()
    private val ticketManager: TicketManager? = ServiceLocator.getTicketManager()
    private val networkStateLogger: NetworkStateLogger? = ServiceLocator.getNetworkStateLogger()

    /**
     * The state lives in the companion, so it is shared by all receiver instances and survives
     * re-registration.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // on the first broadcast, read the current connection state
        if (initialized) {
            initialized = false
            wasConnected = NetworkUtils.isConnected(context)
        }

        val connectionType = NetworkUtils.getConnectionType(context)

        // A sticky broadcast replayed at registration reports the old state, so it must not
        // trigger syncing; the initial read above already recorded that state.
        if (isInitialStickyBroadcast) {
            return
        }

        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            // Sync runs only on the change from offline to online, not on every broadcast while
            // connected.
            if (connectionType != NetworkUtils.TYPE_NO_NETWORK && !wasConnected) {
                // network connectivity was restored, set wasConnected
                wasConnected = true

                // sync reports
                registerAppUseCase?.execute()

                // sync tickets
                ticketManager?.syncTickets()
            } else if (connectionType == NetworkUtils.TYPE_NO_NETWORK) {
                // there is no connection, set wasConnected
                wasConnected = false
            }
        }

        // Track network state changes
        networkStateLogger?.onNetworkStateChanged()
    }

    companion object {
        private var initialized: Boolean = true
        private var wasConnected: Boolean = true
    }
}
