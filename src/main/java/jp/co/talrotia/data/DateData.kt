package jp.co.talrotia.data

/**
 * Not a Gson model; the text fields may be reassigned after creation.
 */
class DateData(
    var dayOfWeek: String,//曜日
    var date: String,//日付
    var allDate: String,
    val dataCount: Int   //動画数
)
