/*
 * Receiver screen setup: one first screen plus a list of idle screens, both nullable.
 */
package com.mivezo.cast.lib.media

data class CastReceiverConfig (
    var firstScreen : String? = "",
    var idleScreens : ArrayList<String>? = ArrayList()
)
