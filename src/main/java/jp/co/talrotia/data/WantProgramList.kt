/*
 * Holds one entry of the wanted-program list as read from JSON; each @SerializedName gives the
 * snake_case key that Gson maps onto the camelCase property.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName
import jp.co.talrotia.data.network.LinkEntity

/**
 * The datetimes are kept as raw strings and are never parsed here. Only the four datetimes and the
 * image URL list are nullable, so callers must null-check those. liveFlag stays a String rather
 * than a Boolean.
 */
data class WantProgramList(
    @SerializedName("program_id")
    val programId: String,
    @SerializedName("program_code")
    val programCode: String,
    @SerializedName("program_name")
    val programName: String,
    @SerializedName("program_header")
    val programHeader: String,
    @SerializedName("display_start_datetime")
    val displayStartDatetime: String?,
    @SerializedName("display_end_datetime")
    val displayEndDatetime: String?,
    @SerializedName("live_start_datetime")
    val liveStartDatetime: String?,
    @SerializedName("live_end_datetime")
    val liveEndDatetime: String?,
    @SerializedName("category_code")
    val categoryCode: String,
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("program_group_code")
    val programGroupCode: String,
    @SerializedName("program_group_name")
    val programGroupName: String,
    @SerializedName("program_image_urls")
    val programImageUrls: List<String>?,
    @SerializedName("links")
    val links: List<LinkEntity>,
    @SerializedName("live_flag")
    val liveFlag: String
)
