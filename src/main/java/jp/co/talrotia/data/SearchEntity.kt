/*
 * Wraps one page of search results read by Gson: counts, the page position and an optional list of
 * SearchItemList entries.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class SearchEntity (

    @SerializedName("count")
    val count: Int,
    @SerializedName("count_per_page")
    val count_per_page: Int,
    @SerializedName("total_page")
    val total_page: Int,
    @SerializedName("now_page")
    val now_page: Int,
    @SerializedName("list")
    val list: List<SearchItemList>?

    ) {}
