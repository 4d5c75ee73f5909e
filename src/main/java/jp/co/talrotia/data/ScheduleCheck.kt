/*
 * Wraps a single count read from the JSON key count.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class ScheduleCheck(
    @SerializedName("count") val count: Int
)
