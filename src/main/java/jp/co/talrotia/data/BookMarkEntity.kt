/*
 * Gson model of one bookmark: name, description, thumbnail URL and an integer start_time/end_time
 * pair, mapped to camelCase properties.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class BookMarkEntity (
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description : String,
        @SerializedName("start_time")
        val startTime : Int,
        @SerializedName("end_time")
        val endTime : Int,
        @SerializedName("thumbnail_url")
        val thumbnailUrl : String)
