package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * プログラムライブ情報エンティティ
 * @property list プログラム一覧
 * @property count 件数
 * @property count_per_page 1ページに表示する件数
 * @property total_page 総ページ数
 * @property now_page 現在のページ番号
 * @property status ステータス
 */
data class ProgramLiveEntity(
    @SerializedName("list") val list: List<ProgramLiveList>?,
    @SerializedName("count") val count: Int,
    @SerializedName("count_per_page") val count_per_page: Int,
    @SerializedName("total_page") val total_page: Int,
    @SerializedName("now_page") val now_page: Int,
    @SerializedName("status") val status: String?
)
