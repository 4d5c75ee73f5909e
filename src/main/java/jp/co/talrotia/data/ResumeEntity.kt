/*
 * Holds one page of resume items decoded by Gson, with total count, page size and page position.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class ResumeEntity(
    @SerializedName("count")
    val count: Int,
    @SerializedName("count_per_page")
    val countPerPage: Int,
    @SerializedName("list")
    val list: MutableList<ResumeList>,
    @SerializedName("now_page")
    val nowPage: Int,
    @SerializedName("total_page")
    val totalPage: Int
)
