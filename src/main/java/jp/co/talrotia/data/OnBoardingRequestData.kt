/*
 * Gson-mapped record whose properties carry exactly their JSON key names; both x_ fields are
 * nullable, the other two are declared non-null.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class OnBoardingRequestData(

  @SerializedName("clear_all_history_at")
  val clear_all_history_at: String,

  @SerializedName("target_app_version_greater_than_or_equal")
  val target_app_version_greater_than_or_equal: String,

  @SerializedName("x_updated_at")
  val x_updated_at: String?,

  @SerializedName("x_memo")
  val x_memo: String?
)
