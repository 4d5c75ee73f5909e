/*
 * Decoded reply that carries only an integer result code.
 */
package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

data class ProgramPrefectureEntity (
    @SerializedName("result") val result: Int
)
