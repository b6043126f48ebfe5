/*
 * Logs the current connection each time onNetworkStateChanged is called: it logs the name looked
 * up for the active network's subtype, or the platform's type name if there is none, or "none"
 * when no network is active.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

internal class NetworkStateLogger(
    private val application: Application,
    private val networkTypeNames: NetworkTypeNames
) : ActivityLifecycleAdapter() {

    fun onNetworkStateChanged() {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo?.let { networkTypeNames.getNetworkName(it.subtype.toString()) ?: it.typeName }
        Logger.debug("Network state changed: " + (network ?: "none"))
    }
}
