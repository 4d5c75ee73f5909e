/*
 * Stateless text helpers for display. One strips HTML from a string. One formats a delivery
 * start/end period in Japanese, showing early-morning hours as late night of the previous day. Two
 * turn a seconds count into clock-style strings. Both clock formatters build their fields through
 * the shared zeroPadding helper.
 */
package jp.co.talrotia.util

import android.annotation.SuppressLint
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.floor

@SuppressLint("SimpleDateFormat")
class StringUtility {
    companion object {
        /**
         * HTMLタグ除去
         *
         * @param str 対象文字列
         * @return タグを除去した文字列
         */
        fun removeTag(str: String?): String {
            if (str.isNullOrEmpty()) {
                return ""
            }

            // NFKC first turns full-width characters such as "＜" and "＞" into ASCII, so tags typed
            // in full width are stripped too.
            var value = Normalizer.normalize(str, Normalizer.Form.NFKC) // 正規化

            // Script and noscript blocks go together with their contents. DOTALL lets a block span
            // lines, and the lazy .*? stops at the first closing tag.
            var ptn = Pattern.compile("<(no)?script[^>]*>.*?</(no)?script>", Pattern.DOTALL)
            var mtc = ptn.matcher(value)
            value = mtc.replaceAll("")

            ptn = Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL)
            mtc = ptn.matcher(value)
            value = mtc.replaceAll("")

            // Removes ordinary tags, and a quoted attribute value may hold ">" without ending the
            // match. For example, <a title="x>y"> is removed as one tag.
            ptn = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>")
            mtc = ptn.matcher(value)
            value = mtc.replaceAll("")

            // Catches a tag with an unclosed quote that the previous pattern cannot match. For
            // example, <a title='x> is removed here.
            ptn = Pattern.compile("<\\w+\\s+[^<]*\\s*>")
            mtc = ptn.matcher(value)
            value = mtc.replaceAll("")

            // Entities are dropped, not decoded: "a&amp;b" becomes "ab".
            ptn = Pattern.compile("&[^;]+;")
            mtc = ptn.matcher(value)
            value = mtc.replaceAll("")

            return value
        }

        /**
         * 配信日付文字列変換用関数
         * <p>
         * 配信日付、配信時刻の変換を行う。0時～4時台は前日の深夜として表記する
         * <pre>
         * ex.
         * 2014-11-12 10:30:00
         * ~2014-11-12 00:30:00
         *
         * ↓
         * 2014年11月12日 (水) 午前 10:30 ～ 2014年11月11日 (火)深夜 0:30
         *
         * </pre>
         *
         * @param startDateTime 開始日付
         * @param endDateTime 終了日付
         * @return 変換後の文字列(開始日付が無い、または変換失敗時は空文字)
         */
        fun jsportsDeliveryDateString(startDateTime: String?, endDateTime: String?): String {

            val orgFormat = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
            val dstFormat = SimpleDateFormat("yyyy年M月d日 (EE) aaa K:mm", Locale.JAPAN)
            var convertedStartDate: String
            var convertedEndDate: String

            try {
                val startAt: Date? = if (!startDateTime.isNullOrEmpty()) {
                    orgFormat.parse(startDateTime)
                } else null
                val endAt: Date? = if (!endDateTime.isNullOrEmpty()) {
                    orgFormat.parse(endDateTime)
                } else null
                val calendar = Calendar.getInstance()

                if (startAt != null) {
                    calendar.time = startAt
                    // Hours 0 to 4 count as late night of the previous day. A start of 2014-11-12
                    // 00:30:00 moves back one date and prints as "2014年11月11日 (火)深夜 0:30", keeping
                    // the hour as 0.
                    if (calendar.get(Calendar.HOUR_OF_DAY) in 0..4) {
                        val dstFormatDO =
                            SimpleDateFormat("yyyy年M月d日 (EE)深夜 H:mm", Locale.JAPAN)
                        calendar.add(Calendar.DATE, -1)
                        convertedStartDate = dstFormatDO.format(calendar.time)
                    } else {
                        convertedStartDate = dstFormat.format(startAt)
                    }
                } else {
                    // Without a start time nothing is produced, even when an end time is given.
                    return ""
                }
                if (endAt != null) {
                    calendar.time = endAt
                    if (calendar.get(Calendar.HOUR_OF_DAY) in 0..4) {
                        val dstFormatDO =
                            SimpleDateFormat("yyyy年M月d日 (EE)深夜 H:mm", Locale.JAPAN)
                        calendar.add(Calendar.DATE, -1)
                        convertedEndDate = dstFormatDO.format(calendar.time)
                    } else {
                        convertedEndDate = dstFormat.format(endAt)
                    }
                    // The end is appended only when present. With no end time, only the start is
                    // returned.
                    convertedStartDate = "$convertedStartDate ～ $convertedEndDate"
                }
                return convertedStartDate

            } catch (e: Exception) {
                e.stackTrace
                // Any parse or format failure yields an empty result, never a partial one.
                return ""
            }

        }

        /**
         * 時間表示フォーマットに変換
         *
         * @param oldTime TimedString 秒
         * @return TimedString 時分秒(90秒→00:01:30)
         */
        fun changeOfTimeDisplayFormat(oldTime: Double): String {

            if (oldTime.isInfinite() || oldTime.isNaN()) {
                return ""
            }
            val newTime: String
            // For 3725.9 this gives hour 1, remainder 125.9, minute 2 and seconds 5.9, which toInt
            // truncates to 5, so the result is "01:02:05". Hours are not capped, so 360000 gives
            // "100:00:00".
            val hour = floor(oldTime / 3600) // 時間
            var surplus = oldTime % 3600
            val minute = floor(surplus / 60) // 分
            surplus %= 60 // 秒
            newTime = zeroPadding(hour.toInt()) + ":" + zeroPadding(minute.toInt()) + ":" + zeroPadding(
                surplus.toInt()
            )
            return newTime
        }

        /**
         * 動画プレイヤー用時間表示フォーマットに変換
         *
         * @param oldTime TimedString 秒
         * @return TimedString
         */
        fun changeOfTimeDisplayFormatForPlayer(oldTime: Double): String {

            if (oldTime.isInfinite() || oldTime.isNaN()) {
                return ""
            }
            var newTime: String
            val hour = floor(oldTime / 3600) // 時間
            var surplus = oldTime % 3600
            val minute = floor(surplus / 60) // 分
            surplus %= 60 // 秒
            // 時間が満の時は、1時間以上のフォーマット
            if (hour >= 1) {
                newTime = zeroPadding(hour.toInt()) + ":" + zeroPadding(minute.toInt()) +
                        ":" + zeroPadding(surplus.toInt())

            } else {
                //1時間未満のフォーマット
                newTime = zeroPadding(minute.toInt()) + ":" + zeroPadding(surplus.toInt())
            }
            return newTime
        }

        private fun zeroPadding(num: Int): String {
            // Pads to at least two digits: 5 becomes "05", while 123 stays "123".
            return String.format("%02d", num)
        }
    }
}
