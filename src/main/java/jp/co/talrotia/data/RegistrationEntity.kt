/*
 * Carries a code, status and message, each decoded by Gson as a string.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class RegistrationEntity(
    @SerializedName("code")
    val code: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String
)
