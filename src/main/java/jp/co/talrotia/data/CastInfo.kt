package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * Chromecast情報を通知するデータクラス
 */
data class CastInfo(
        @SerializedName("cast_app_id")
        val castAppId: String,
        @SerializedName("first_screen")
        val firstScreen: String,
        @SerializedName("idle_screen")
        val idleScreen: Array<String>?,
        @SerializedName("media_protocol")
        val mediaProtocol: String,
        @SerializedName("playlist_url")
        val playlistUrl: String,
        @SerializedName("stream_type")
        val streamType: String
)
