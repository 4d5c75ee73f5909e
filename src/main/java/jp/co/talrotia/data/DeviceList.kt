/*
 * Maps six device keys from JSON to non-null Int properties through Gson.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class DeviceList(
    @SerializedName("android")
    val android: Int,
    @SerializedName("appletv")
    val appleTv: Int,
    @SerializedName("chromecast")
    val chromecast: Int,
    @SerializedName("firetv")
    val fireTv: Int,
    @SerializedName("ios")
    val ios: Int,
    @SerializedName("pc")
    val pc: Int
)
