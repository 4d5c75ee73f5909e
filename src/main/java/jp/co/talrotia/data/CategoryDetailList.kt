/*
 * Gson model of one category detail entry whose properties keep the JSON snake_case names. The
 * display start and end datetimes stay raw strings, so callers must parse them before comparing
 * times.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class CategoryDetailList(
        @SerializedName("category_code")
        val category_code: String,
        @SerializedName("category_name")
        val category_name: String,
        @SerializedName("header")
        val header: String,
        @SerializedName("meta_keyword")
        val meta_keyword: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("thumbnail_url")
        val thumbnail_url: String,
        @SerializedName("display_start_datetime")
        val display_start_datetime: String,
        @SerializedName("display_end_datetime")
        val display_end_datetime: String)
