package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * プログラムグループ一覧レスポンスエンティティ
 * @property list プログラムグループ一覧
 * @property count 件数
 * @property count_per_page 1ページに表示する件数
 * @property total_page 総ページ数
 * @property now_page 現在のページ番号
 * @property status ステータス
 * @property code レスポンスコード
 * @property message メッセージ
 */
data class ProgramEntity(
    @SerializedName("list") val list: List<ProgramList>,
    @SerializedName("count") val count: Int,
    @SerializedName("count_per_page") val count_per_page: Int,
    @SerializedName("total_page") val total_page: Int,
    @SerializedName("now_page") val now_page: Int,
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?
)
