/*
 * Gson model of a category response: the list plus the server's count, count_per_page, total_page
 * and now_page fields.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class CategoryEntity (
    @SerializedName("list")
    val list: List<CategoryList>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("count_per_page")
    val count_per_page: Int,
    @SerializedName("total_page")
    val total_page: Int,
    @SerializedName("now_page")
    val now_page: Int)
