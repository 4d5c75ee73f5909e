/*
 * Holds one page of purchase records decoded by Gson, pairing paging counters with the record
 * list.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The list is nullable, so callers must handle null.
 */
data class PurchaseEntity(
    @SerializedName("count")
    val count: Int,
    @SerializedName("count_per_page")
    val countPerPage: Int,
    @SerializedName("total_page")
    val totalPage: Int,
    @SerializedName("now_page")
    val nowPage: Int,
    @SerializedName("youth_flag")
    val youthFlag: Int,
    @SerializedName("list")
    val list: MutableList<PurchaseList>?
)
