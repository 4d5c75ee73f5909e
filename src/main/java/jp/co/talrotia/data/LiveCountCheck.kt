/*
 * Holds one integer read from the JSON key "count".
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class LiveCountCheck (

    @SerializedName("count")
    val count: Int
)
