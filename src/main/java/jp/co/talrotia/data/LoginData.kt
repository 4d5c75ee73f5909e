/*
 * Carries three strings serialized under the keys id_api_key, auth_session and mhash.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The annotations, not the camel-case property names, set the JSON keys.
 */
data class LoginData (
    @SerializedName("id_api_key")
    val idApiKey: String,

    @SerializedName("auth_session")
    val authSession: String,

    @SerializedName("mhash")
    val mHash: String
)
