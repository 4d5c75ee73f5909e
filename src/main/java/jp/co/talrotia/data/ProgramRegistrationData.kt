/*
 * Request payload pairing an API token and program code with an integer reserve flag, serialized
 * under snake_case keys.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class ProgramRegistrationData (
        @SerializedName("api_token") val apiToken: String,
        @SerializedName("program_code") val programCode: String,
        @SerializedName("reserve_program_flag") val reserveProgramFlag: Int
)
