/*
 * Maps a JSON reply of four required strings plus an optional nested Info object and two optional
 * strings.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * info, external_system_code and linkage_id are nullable, so callers must handle replies where
 * those keys are missing or null.
 */
data class LoginEntity(
  @SerializedName("status")
  val status: String,
  @SerializedName("code")
  val code: String,
  @SerializedName("api_token")
  val apiToken: String,
  @SerializedName("message")
  val message: String,
  @SerializedName("info")
  val info: Info?,

  @SerializedName("external_system_code")
  val external_system_code: String?,
  @SerializedName("linkage_id")
  val linkage_id: String?
)
