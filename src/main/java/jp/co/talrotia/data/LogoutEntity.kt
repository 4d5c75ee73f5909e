/*
 * Reads code as an Int here, unlike the String code in LoginEntity.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class LogoutEntity (
    @SerializedName("code")
    val code: Int,

    @SerializedName("status")
    val status: String
)
