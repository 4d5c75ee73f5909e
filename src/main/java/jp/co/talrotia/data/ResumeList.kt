/*
 * Holds one resumable program as Gson reads it from JSON, with each property bound to the
 * snake_case key in its SerializedName annotation.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

import jp.co.talrotia.data.network.LinkEntity

/**
 * Only the image URL list is declared nullable, while the links reuse LinkEntity from the network
 * package.
 */
data class ResumeList(
    @SerializedName("program_code") val programCode: String,
    @SerializedName("program_header") val programHeader: String,
    @SerializedName("program_id") val programId: Int,
    @SerializedName("program_image_urls") val programImageUrls: List<String>?,
    @SerializedName("program_name") val programName: String,
    @SerializedName("timeline") val timeline: String,
    @SerializedName("update_datetime") val updateDatetime: String,
    @SerializedName("program_links") val programLinks: List<LinkEntity>
)
