/*
 * Gson-mapped API error body whose status, code and message may each be null.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class ApiErrorEntity (
    @SerializedName("status")
    val status: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?)
