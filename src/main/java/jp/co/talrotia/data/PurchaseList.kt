/*
 * Describes a single purchased article as Gson maps it from one JSON object, each property bound
 * to the snake_case key named in its SerializedName annotation.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * Datetime fields stay raw strings with no parsing here, and flags, units and terms arrive as
 * plain Ints for callers to interpret.
 */
data class PurchaseList(
    @SerializedName("article_id")
    val articleId: Int,
    @SerializedName("article_code")
    val articleCode: String,
    @SerializedName("article_name")
    val articleName: String,
    @SerializedName("article_type")
    val articleType: String,
    @SerializedName("term_unit")
    val termUnit: Int,
    @SerializedName("term")
    val term: Int,
    @SerializedName("amout")
    val amout: Int,
    @SerializedName("price")
    val price: Int,
    @SerializedName("coupon_code")
    val couponCode: String,
    @SerializedName("free_count")
    val freeCount: Int,
    @SerializedName("sales_datetime")
    val salesDatetime: String,
    @SerializedName("cancel_datetime")
    val cancelDatetime: String,
    @SerializedName("license_end_datetime")
    val licenseEndDatetime: String,
    @SerializedName("youth_flag")
    val youthFlag: Int,
    @SerializedName("cancell_button_flag")
    val cancellButtonFlag: Int
)
