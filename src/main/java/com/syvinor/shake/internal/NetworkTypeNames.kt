/*
 * Turns a telephony network type, given as a numeric string, into a short display name. Each
 * listed TelephonyManager constant maps to a fixed label, any other number maps to a localized
 * "unknown" label, and a string that fails the numeric check gives null.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.telephony.TelephonyManager
import com.syvinor.shake.R

internal class NetworkTypeNames(private val context: Context) {

    fun getNetworkName(networkType: String): String? {
        var name: String? = null

        // The numeric check guards toInt(); for example, the string form of NETWORK_TYPE_LTE gives
        // "LTE", an unlisted number gives the unknown label, and "abc" skips the when and returns
        // null.
        if (StringUtils.isNumeric(networkType)) {
            when (networkType.toInt()) {
                TelephonyManager.NETWORK_TYPE_1xRTT -> name = "1xRTT"
                TelephonyManager.NETWORK_TYPE_CDMA -> name = "CDMA"
                TelephonyManager.NETWORK_TYPE_EDGE -> name = "EDGE"
                TelephonyManager.NETWORK_TYPE_EHRPD -> name = "eHRPD"
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> name = "EVDO revision 0"
                TelephonyManager.NETWORK_TYPE_EVDO_A -> name = "EVDO revision A"
                TelephonyManager.NETWORK_TYPE_EVDO_B -> name = "EVDO revision B"
                TelephonyManager.NETWORK_TYPE_GPRS -> name = "GPRS"
                TelephonyManager.NETWORK_TYPE_HSDPA -> name = "HSDPA"
                TelephonyManager.NETWORK_TYPE_HSPA -> name = "HSPA"
                TelephonyManager.NETWORK_TYPE_HSPAP -> name = "HSPAP"
                TelephonyManager.NETWORK_TYPE_HSUPA -> name = "HSUPA"
                TelephonyManager.NETWORK_TYPE_IDEN -> name = "iDen"
                TelephonyManager.NETWORK_TYPE_GSM -> name = "GSM"
                TelephonyManager.NETWORK_TYPE_LTE -> name = "LTE"
                TelephonyManager.NETWORK_TYPE_UMTS -> name = "UMTS"
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> name = "TD_SCDMA"
                TelephonyManager.NETWORK_TYPE_IWLAN -> name = "IWLAN"
                TelephonyManager.NETWORK_TYPE_NR -> name = "NR"
                else -> name = context.getString(R.string.shake_sdk_inspect_ticket_unknown)
            }
        }

        return name
    }

    companion object

}
