/*
 * Gson-mapped carrier for a code, client ID and code verifier under jcom_pid-prefixed JSON keys.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class PidLoginData(
  @SerializedName("jcom_pid_code")
  val code: String,
  @SerializedName("jcom_pid_client_id")
  val clientId: String,
  @SerializedName("jcom_pid_code_verifier")
  val codeVerifier: String
)
