/*
 * Holds one schedule entry as Gson reads it from JSON, with each property bound to its key by
 * @SerializedName, so a property can be renamed safely but changing an annotation string breaks
 * the mapping. Only the four datetime fields and image_urls are declared nullable. Every datetime
 * stays a raw String and every flag stays an Int, with no parsing or checks here. Nested objects
 * arrive through links as a list of LinkEntity and through device_list as one DeviceItem.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

import jp.co.talrotia.data.network.LinkEntity

/**
 * The JSON key image_urls is the only one whose property name differs, mapped to imageUrls.
 */
data class ScheduleList(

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
    val name: String,
    @SerializedName("header")
    val header: String,
    @SerializedName("show_header")
    val show_header: String,
    @SerializedName("meta_keyword")
    val meta_keyword: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("cast")
    val cast: String,
    @SerializedName("image_copyright")
    val image_copyright: String,
    @SerializedName("movie_copyright")
    val movie_copyright: String,
    @SerializedName("display_start_datetime")
    val display_start_datetime: String?,
    @SerializedName("display_end_datetime")
    val display_end_datetime: String?,
    @SerializedName("live_flag")
    val live_flag: Int,
    @SerializedName("live_start_datetime")
    val live_start_datetime: String?,
    @SerializedName("live_end_datetime")
    val live_end_datetime: String?,
    @SerializedName("image_urls")
    val imageUrls: List<String>?,
    @SerializedName("links")
    val links: List<LinkEntity>,
    @SerializedName("op_live")
    val op_live: Int,
    @SerializedName("op_first_delivery")
    val op_first_delivery: Int,
    @SerializedName("op_vod")
    val op_vod: Int,
    @SerializedName("op_free")
    val op_free: Int,
    @SerializedName("op_member_free")
    val op_member_free: Int,
    @SerializedName("op_commentary")
    val op_commentary: Int,
    @SerializedName("op_english_only")
    val op_english_only: Int,
    @SerializedName("device_list")
    val device_list: DeviceItem
) {}
