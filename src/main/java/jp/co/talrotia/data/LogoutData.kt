/*
 * Wraps a single api_token string under that exact JSON key.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class LogoutData (
    @SerializedName("api_token")
    val apiToken: String
)
