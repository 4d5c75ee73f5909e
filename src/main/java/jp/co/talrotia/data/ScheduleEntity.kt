/*
 * Holds one paged schedule response: item count, page size, page total, current page, an optional
 * list and an optional status.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * Uses the same ScheduleList element type as ScheduleData, but as a read-only List rather than an
 * ArrayList.
 */
data class ScheduleEntity(
        @SerializedName("count") val count: Int,
        @SerializedName("count_per_page") val count_per_page: Int,
        @SerializedName("total_page") val total_page: Int,
        @SerializedName("now_page") val now_page: Int,
        @SerializedName("list") val list: List<ScheduleList>?,
        @SerializedName("status") val status: String?
)
