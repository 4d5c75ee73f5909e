/*
 * Pairs an API token and session key with a program, a video, a position and an event, written
 * under the annotated JSON keys.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property position maps to the JSON key pos.
 */
data class ResumeRegistrationData(
    @SerializedName("api_token") val apiToken: String,
    @SerializedName("program_id") val programId: Int,
    @SerializedName("video_id") val videoId: Int,
    @SerializedName("video_code") val videoCode: String,
    @SerializedName("pos") val position: Int,
    @SerializedName("event") val event: String,
    @SerializedName("session_key") val sessionKey: String
)
