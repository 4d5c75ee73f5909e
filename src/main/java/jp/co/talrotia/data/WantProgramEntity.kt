/*
 * Holds one page of a paged program list response, mapped from JSON by Gson.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * sort and order are typed Any, so Gson yields whatever JSON type arrives, and countPerPage stays
 * a String.
 */
data class WantProgramEntity (
    @SerializedName("count")
    val count: Int,
    @SerializedName("sort")
    val sort: Any,
    @SerializedName("order")
    val order: Any,
    @SerializedName("count_per_page")
    val countPerPage: String,
    @SerializedName("total_page")
    val totalPage: Int,
    @SerializedName("now_page")
    val nowPage: Int,
    @SerializedName("program_list")
    val programList: List<WantProgramList>
)
