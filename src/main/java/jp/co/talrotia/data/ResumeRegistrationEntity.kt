/*
 * Holds a code, an optional status and a message read from JSON.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * Because code is typed Any, its runtime type follows the JSON value, for example a Double for a
 * number.
 */
data class ResumeRegistrationEntity(
    @SerializedName("code") val code: Any,
    @SerializedName("status") val status: String?,
    @SerializedName("message") val message: String
)
