/*
 * Gson-mapped set of four playlist URL strings keyed auto, high, low and middle, each declared
 * non-null.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class PlaylistUrl(
  @SerializedName("auto")
  val auto: String,
  @SerializedName("high")
  val high: String,
  @SerializedName("low")
  val low: String,
  @SerializedName("middle")
  val middle: String
)
