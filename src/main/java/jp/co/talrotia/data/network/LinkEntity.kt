package jp.co.talrotia.data.network

import com.google.gson.annotations.SerializedName

/**
 * リンク情報を表すデータクラス
 * @param name リンク名
 * @param url リンクURL
 * @param new_tab 新しいタブで開くかどうか
 */
data class LinkEntity(
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("new_tab") val new_tab: Any
)
