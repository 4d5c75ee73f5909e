/*
 * Holds a detail response decoded from JSON by Gson, with each property bound to its key by
 * @SerializedName.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The "list" key holds a single DetailData, and the String? fields allow their keys to be null.
 */
data class DetailEntity(
    @SerializedName("count")
    val count: Int,
    @SerializedName("list")
    val list: DetailData,
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("program_code")
    val program_code: String?,
    @SerializedName("status")
    val status: String?
)
