/*
 * Holds one category record decoded from JSON by Gson, each property bound to its own key by
 * @SerializedName.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * The display start and end datetimes stay raw strings, with no parsing here.
 */
data class CategoryList(
    @SerializedName("category_code")
    val category_code: String, //category_code
    @SerializedName("category_name")
    val category_name: String,//category_name
    @SerializedName("display_start_datetime")
    val display_start_datetime: String,//display_start_datetime
    @SerializedName("display_end_datetime")
    val display_end_datetime: String,//display_end_datetime
    @SerializedName("image_url")
    val image_url: String//image_url
)
