package jp.co.talrotia.data

import com.google.gson.annotations.SerializedName

/**
 * プログラムグループ一覧アイテムエンティティ
 * @property program_group_code プログラムグループコード
 * @property program_group_name プログラムグループ名
 * @property display_start_datetime 表示開始日時
 * @property display_end_datetime 表示終了日時
 */
data class ProgramList(
    @SerializedName("program_group_code") val program_group_code: String,
    @SerializedName("program_group_name") val program_group_name: String,
    @SerializedName("display_start_datetime") val display_start_datetime: String,
    @SerializedName("display_end_datetime") val display_end_datetime: String,
)
