/*
 * Gson wrapper pairing a category detail list with the server's count.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class CategoryDetailEntity(
        @SerializedName("count")
        val count: Int,
        @SerializedName("list")
        val list: List<CategoryDetailList>)
