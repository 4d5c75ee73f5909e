package jp.co.talrotia.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//ResumeEntityの"list"が配列ではなく連想配列として表示される場合に使用
data class ResumeEntityForPage(
    @SerializedName("count")
    val count: Int,
    @SerializedName("count_per_page")
    val countPerPage: Int,
    @Expose
    @SerializedName("list")
    val list: Map<String,ResumeList>?,
    @SerializedName("now_page")
    val nowPage: Int,
    @SerializedName("total_page")
    val totalPage: Int
)
