package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * プログラムグループ詳細取得レスポンスエンティティ
 * @property count 件数
 * @property list プログラムグループ詳細情報のリスト
 */
data class ProgramGroupDetailEntity(
    @SerializedName("count") val count: Int,
    @SerializedName("list") val list: List<ProgramGroupDetailList>
)
