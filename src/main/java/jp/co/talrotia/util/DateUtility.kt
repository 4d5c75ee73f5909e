/*
 * Formats stored date-time strings for display through one private formatter. Each public method
 * hands format a normal pattern and a late-night pattern, and getDate builds its range from two
 * getStartDate calls. Nothing is kept between calls: each call builds its own SimpleDateFormat and
 * Calendar.
 */
package jp.co.talrotia.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 一覧に表示する配信日時の文字列を作る
 * 0時〜4時台は前日の深夜として表示する (例: 11月12日 1:30 → 11月11日(火)深夜 1:30)。
 * 空・解析できない日時は "" を返す(呼び出し元は "" なら日時を非表示にする)。
 */
class DateUtility {

    /**
     * 配信開始日時 (例: 4月1日(火) 19:00)
     * @param startDateTime "yyyy-MM-dd HH:mm:ss"
     */
    fun getStartDate(startDateTime: String?): String {
        return format(startDateTime, "M月d日(EE) H:mm", "M月d日(EE)深夜 H:mm")
    }

    /**
     * 番組表用の開始時刻 (日付はカレンダーで選択済みのため時刻のみ。例: 19:00、深夜 1:30)
     * @param startDateTime "yyyy-MM-dd HH:mm:ss"
     */
    fun getStartDateForProgram(startDateTime: String?): String {
        return format(startDateTime, "H:mm", "深夜 H:mm")
    }

    /**
     * 配信期間 (例: 4月1日(火) 19:00 ～ 4月1日(火) 21:00)
     * 終了日時がなければ開始日時のみ、開始日時がなければ ""。
     */
    fun getDate(startDateTime: String?, endDateTime: String?): String {
        val startDate = getStartDate(startDateTime)
        // The end is formatted only after the start gave text, so a missing start hides the whole
        // range even when the end is valid.
        if (startDate.isEmpty()) return ""
        val endDate = getStartDate(endDateTime)
        return if (endDate.isEmpty()) startDate else "$startDate ～ $endDate"
    }

    private fun format(dateTime: String?, pattern: String, lateNightPattern: String): String {
        if (dateTime.isNullOrEmpty()) return ""
        return try {
            val date = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN).parse(dateTime) ?: return ""
            val calendar = Calendar.getInstance()
            calendar.time = date
            // 0時〜4時台は前日の深夜
            if (calendar[Calendar.HOUR_OF_DAY] in 0..4) {
                // Stepping back on the Calendar crosses month and year ends, so a start on 1
                // January at 2:00 prints as 31 December with the late-night pattern.
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                SimpleDateFormat(lateNightPattern, Locale.JAPAN).format(calendar.time)
            } else {
                SimpleDateFormat(pattern, Locale.JAPAN).format(date)
            }
        } catch (e: Exception) {
            e.stackTrace
            ""
        }
    }
}
