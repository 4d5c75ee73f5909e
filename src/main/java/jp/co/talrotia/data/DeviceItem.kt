/*
 * Holds one Int? per device key, decoded from JSON by Gson through @SerializedName.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The nullable Int? types allow any of the six keys to come back as null.
 */
data class DeviceItem(
    @SerializedName("pc")
    val pc: Int?,//pc
    @SerializedName("android")
    val android: Int?,//android
    @SerializedName("ios")
    val ios: Int?,//ios
    @SerializedName("appletv")
    val appletv: Int?,//appletv
    @SerializedName("chromecast")
    val chromecast: Int?,//chromecast
    @SerializedName("firetv")
    val firetv: Int?//firetv
)
