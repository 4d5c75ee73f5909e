/*
 * Holds a review request flag with an optional publication start and end, update time and memo, as
 * Gson reads them.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * Property names repeat the JSON keys exactly, so the annotations restate them.
 */
data class ReviewRequestData(
    @SerializedName("review_request_enable") val review_request_enable: Boolean,
    @SerializedName("publication_start_datetime") val publication_start_datetime: String?,
    @SerializedName("publication_end_datetime") val publication_end_datetime: String?,
    @SerializedName("x_updated_at") val x_updated_at: String?,
    @SerializedName("x_memo") val x_memo: String?
)
