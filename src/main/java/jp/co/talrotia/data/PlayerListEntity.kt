/*
 * Gson-mapped record of one player entry, combining program and video identifiers, a session key,
 * a nested PlaylistUrl, thumbnails and optional preroll and midroll URLs.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The two live datetime properties are typed Any, so Gson stores whatever JSON shape arrives and
 * callers must check the runtime type. Only playStartTime, prerollUrl and midrollUrl are nullable.
 */
data class PlayerListEntity(
  @SerializedName("cast_flag")
  val castFlag: Int,
  @SerializedName("cast_info")
  val castInfo: CastInfo,
  @SerializedName("live_end_datetime")
  val liveEndDatetime: Any,
  @SerializedName("live_start_datetime")
  val liveStartDatetime: Any,
  @SerializedName("play_start_time")
  val playStartTime: String?,
  @SerializedName("playlist_url")
  val playlistUrl: PlaylistUrl,
  @SerializedName("program_id")
  val programId: Int,
  @SerializedName("program_name")
  val programName: String,
  @SerializedName("session_key")
  val sessionKey: String,
  @SerializedName("thumbnail_urls")
  val thumbnailUrls: List<String>,
  @SerializedName("video_code")
  val videoCode: String,
  @SerializedName("video_id")
  val videoId: Int,
  @SerializedName("preroll_url")
  val prerollUrl: String?,
  @SerializedName("midroll_url")
  val midrollUrl: String?
)
