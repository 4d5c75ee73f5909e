/*
 * Checks the system's default network on every call and keeps no state. Both public checks get the
 * active network's capabilities through getCapabilities and then test its transport types.
 */
package jp.co.talrotia.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * ネットワーク接続状態の確認
 */
class NetWorkUtility {

    /**
     * 通信可能なネットワーク(Wi-Fi、モバイル、有線)に接続しているか
     */
    fun isConnected(context: Context): Boolean {
        // No active network, or no capabilities for it, counts as offline. A network with none of
        // the three transports, such as Bluetooth only, also gives false.
        val capabilities = getCapabilities(context) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /**
     * Wi-Fiに接続しているか
     */
    fun isWifiConnected(context: Context): Boolean {
        val capabilities = getCapabilities(context) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    // アクティブなネットワークがなければnull
    private fun getCapabilities(context: Context): NetworkCapabilities? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    }
}
