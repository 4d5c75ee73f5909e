/*
 * Describes one program item in a search response, with each property named after its JSON key and
 * bound to it by Gson through @SerializedName.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName
import jp.co.talrotia.data.network.LinkEntity

/**
 * Category, program group, code and links are declared non-null while every other field is
 * nullable, but Gson fills fields by reflection, so a key missing from the JSON is not rejected at
 * parse time and surfaces only when such a property is read. Flags and op_ values arrive as
 * nullable Int, and all datetimes stay as unparsed strings.
 */
data class SearchItemList (
    @SerializedName("category_code")
    val category_code: String,
    @SerializedName("category_name")
    val category_name: String,
    @SerializedName("program_group_code")
    val program_group_code: String,
    @SerializedName("program_group_name")
    val program_group_name: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("header")
    val header: String?,
    @SerializedName("show_header")
    val show_header: String?,
    @SerializedName("cast")
    val cast: String?,
    @SerializedName("display_start_datetime")
    val display_start_datetime: String?,
    @SerializedName("display_end_datetime")
    val display_end_datetime: String?,
    @SerializedName("live_flag")
    val live_flag: Int?,
    @SerializedName("live_start_datetime")
    val live_start_datetime: String?,
    @SerializedName("live_end_datetime")
    val live_end_datetime: String?,
    @SerializedName("image_urls")
    val image_urls: List<String>?,
    @SerializedName("links")
    val links: List<LinkEntity>,
    @SerializedName("op_live")
    val op_live: Int?,
    @SerializedName("op_first_delivery")
    val op_first_delivery: Int?,
    @SerializedName("op_vod")
    val op_vod: Int?,
    @SerializedName("op_free")
    val op_free: Int?,
    @SerializedName("op_member_free")
    val op_member_free: Int?,
    @SerializedName("episode_name")
    val episode_name: String?,
    @SerializedName("episode_id")
    val episode_id: Int?,
    @SerializedName("tag")
    val tag: String?
)
