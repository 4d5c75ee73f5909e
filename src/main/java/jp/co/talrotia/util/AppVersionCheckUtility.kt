/*
 * Loads Firebase Remote Config and acts on three JSON string parameters: a review request entry
 * kept on the application object, an onboarding entry that can erase tutorial flags, and an app
 * update entry that may show an update dialog. isVersionCheck fetches the values and, in the
 * completion listener, passes each string to its parse helper. The update entry then goes through
 * checkVersionUpDialog, which uses checkDate and checkPeriodDays, before saveNowDate and
 * showDialog run. State is shared through the "pref" SharedPreferences file: "fileDate" holds the
 * last dialog time and "onBoarding_History" the last applied clear time. The callback must be set
 * before the fetch completes, and in the shown code it only ever receives false.
 */
package jp.co.talrotia.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.OnBoardingRequestData
import jp.co.talrotia.data.ReviewRequestData
import org.json.JSONException
import org.json.JSONObject

class AppVersionCheckUtility {

    interface AppVersionCheckCallback {
        fun versionCheckResult(result: Boolean)
    }
    /**
     * Receives the outcome asynchronously, after isVersionCheck has returned; when it is null,
     * results are dropped.
     */
    internal var callback : AppVersionCheckCallback? = null

    fun isVersionCheck(activity: Activity) {
        val remoteConfig : FirebaseRemoteConfig = Firebase.remoteConfig
        val aosAppVersionCheckConfig = remoteConfigSettings {
            // Within 3600 seconds of a successful fetch, fetchAndActivate reuses cached values
            // instead of fetching again.
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(aosAppVersionCheckConfig)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // An empty string for any of the three keys skips that key's block; only the
                    // update key decides which callback is made.
                    val getAppInfo : String = remoteConfig.getString("aos_app_available_info")
                    val getReviewInfo : String = remoteConfig.getString("aos_app_reviewrequest_info")
                    val getOnBoardingInfo : String = remoteConfig.getString("aos_app_onboarding_info")

                    // 取得したinfoはJSONのString Dataなのでoptionなどの処理をする
                    if (getReviewInfo.isNotEmpty()) {
                        val list = parseReviewRequestJson(getReviewInfo)
                        // レビューの依頼情報を取得できていれば以下のProcessへ
                        if (list.isNotEmpty()) {
                            val appState = activity.application as TalrotiaApplication
                            // A parse failure leaves the previously stored list in place;
                            // otherwise the fetched one-element list replaces it.
                            if (appState.reviewRequestList.isNotEmpty()) {
                                appState.reviewRequestList.clear()
                            }
                            appState.reviewRequestList = list
                        }
                    }

                    // オンボーディングの履歴クリア日時を過ぎていればチュートリアル表示履歴を削除
                    if (getOnBoardingInfo.isNotEmpty()) {
                        val list = parseOnBoardingJson(getOnBoardingInfo)
                        // The version gate compares text, not numbers: a target of "31200" passes,
                        // "31400" fails, and an empty target also passes because any text sorts
                        // after the empty string.
                        if (list.isNotEmpty() && "31300".compareTo(list[0].target_app_version_greater_than_or_equal) >= 0) {
                            val pref : SharedPreferences = activity.getSharedPreferences("pref", Activity.MODE_PRIVATE)
                            val getOnBoardingHistoryClearDate = pref.getString("onBoarding_History", "")
                            val now = System.currentTimeMillis()
                            val date = Date(now)
                            // The zero-padded "HH" pattern produces text that sorts in time order,
                            // so clear_all_history_at must use this exact format for the
                            // comparisons below to mean earlier or later.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
                            val nowDate = sdf.format(date)
                            // With no stored clear time, history is erased as soon as the current
                            // time reaches the configured time.
                            if (getOnBoardingHistoryClearDate.isNullOrEmpty()) {
                                if (nowDate.compareTo(list[0].clear_all_history_at) >= 0) {
                                    val editor: SharedPreferences.Editor = pref.edit()
                                    // Storing the applied clear time is what keeps the erase from
                                    // repeating on the next check.
                                    editor.putString("onBoarding_History", list[0].clear_all_history_at)
                                    editor.remove("tutorial_guide_one")
                                    editor.remove("tutorial_guide_two")
                                    editor.remove("tutorial_guide_three")
                                    editor.apply()
                                }
                            } else {
                                // With a stored clear time, history is erased again only for a
                                // configured time newer than the one already applied, so each
                                // distinct clear time takes effect once.
                                if (nowDate.compareTo(list[0].clear_all_history_at) >= 0 &&
                                    getOnBoardingHistoryClearDate.compareTo(list[0].clear_all_history_at) < 0
                                ) {
                                    val editor: SharedPreferences.Editor = pref.edit()
                                    editor.putString("onBoarding_History", list[0].clear_all_history_at)
                                    editor.remove("tutorial_guide_one")
                                    editor.remove("tutorial_guide_two")
                                    editor.remove("tutorial_guide_three")
                                    editor.apply()
                                }
                            }
                        }
                    }

                    if (getAppInfo.isNotEmpty()) {
                        val list = parseAppInfoJson(getAppInfo)
                        // Empty when the JSON is malformed or has no "app_update_flexible" object.
                        if (list.isEmpty()) {
                            callback?.versionCheckResult(false)
                        } else {
                            // VersionUP のダイアログ表示
                            val checkResult = checkVersionUpDialog(list, activity)
                            if (checkResult) {
                                val now = System.currentTimeMillis()
                                val date = Date(now)
                                // "kk" writes hours as 1 to 24; this pattern must stay identical
                                // to the one in checkPeriodDays, which parses this saved text
                                // back.
                                val sdf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN)
                                val nowDate = sdf.format(date)
                                // Saved before the dialog is shown, so the remind period in
                                // checkPeriodDays counts from the last time the dialog appeared.
                                saveNowDate(activity, nowDate)
                                showDialog(activity, list)
                            } else {
                                callback?.versionCheckResult(false)
                            }
                        }
                    } else {
                        // remote Config Retrieve Error
                        callback?.versionCheckResult(false)
                    }
                } else {
                    // Remote Config Fetch & Activate Error
                    callback?.versionCheckResult(false)
                }
            }
    }

    /**
     * Builds one entry with optional lookups, so missing keys take the given defaults; only text
     * that is not a JSON object gives an empty list.
     */
    private fun parseReviewRequestJson(json: String): ArrayList<ReviewRequestData> {
        val list: ArrayList<ReviewRequestData> = ArrayList()
        try {
            val obj = JSONObject(json)
            list.add(ReviewRequestData(
                obj.optBoolean("review_request_enable", false),
                obj.optString("publication_start_datetime", ""),
                obj.optString("publication_end_datetime", ""),
                obj.optString("x_updated_at", ""),
                obj.optString("x_memo", ""))
            )
        } catch (e: JSONException) {
            e.stackTrace
        }
        return list
    }

    private fun parseOnBoardingJson(json: String): ArrayList<OnBoardingRequestData> {
        val list: ArrayList<OnBoardingRequestData> = ArrayList()
        try {
            val obj = JSONObject(json)
            val onBoardingHistoryClearDate : String = obj.optString("clear_all_history_at", "")
            val versionCondition : String = obj.optString("target_app_version_greater_than_or_equal", "")
            val updatedAt : String = obj.optString("x_updated_at", "")
            val memo : String = obj.optString("x_memo", "")
            list.add(OnBoardingRequestData(
                onBoardingHistoryClearDate,
                versionCondition,
                updatedAt,
                memo)
            )
        } catch (e: JSONException) {
            e.stackTrace
        }
        return list
    }

    /**
     * Unlike the other parsers, a missing "app_update_flexible" object makes getJSONObject throw,
     * which ends in an empty list.
     */
    private fun parseAppInfoJson(json: String): List<VersionInfo> {
        val list: ArrayList<VersionInfo> = ArrayList()
        try {
            val obj = JSONObject(json)
            val updateObj = obj.getJSONObject("app_update_flexible")
            list.add(VersionInfo(
                updateObj.optString("display_version_less_than", ""), // このバージョン未満に表示
                updateObj.optString("title", ""), // ダイアログのタイトル
                updateObj.optString("message", ""), // ダイアログのメッセージ
                updateObj.optString("update_url", ""), // 新バージョンのURL
                updateObj.optString("publication_start_datetime", ""), // Versionの通知表示開始日
                updateObj.optString("publication_end_datetime", ""), // Versionの通知表示終了日
                updateObj.optInt("client_remind_period_days", 0), // 再表示までの日数
                updateObj.optString("x_updated_at", ""),
                updateObj.optString("x_memo", ""))
            )
        } catch (e: JSONException) {
            e.stackTrace
        }
        return list
    }

    /**
     * Returns true only when message and URL are present, the current time lies in the publication
     * window, version is above 31300 and the remind period allows it. For example, version "31400"
     * with no saved "fileDate" gives true, while version "31300" gives false.
     */
    private fun checkVersionUpDialog(info: List<VersionInfo>, activity: Activity): Boolean {
        var result : Boolean = true

        when {
            info.isEmpty() -> {
                return false
            }
            info[0].message.isNullOrEmpty() -> {
                return false
            }
            info[0].url.isNullOrEmpty() -> {
                return false
            }
            else -> {
                // 取得した時間をformatしてString型にする
                val now = System.currentTimeMillis()
                val date = Date(now)
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
                val strDate = sdf.format(date)

                // 表示期間内 && アプリがアップデートされてない場合
                return if (checkDate(info, strDate) && !info[0].version.isNullOrEmpty() && info[0].version!!.toInt() > 31300) {
                    val pref : SharedPreferences = activity.getSharedPreferences("pref", Activity.MODE_PRIVATE)
                    val getCheckDate = pref.getString("fileDate", null)
                    // With no earlier display, or a period of zero or less, the dialog is shown on
                    // every check.
                    if (getCheckDate.isNullOrEmpty() || info[0].periodDays <= 0) {
                        result = true
                    } else {
                        result = checkPeriodDays(info[0].periodDays, getCheckDate)
                    }
                    result
                } else {
                    result = false
                    result
                }
            }
        }
    }

    /**
     * Both bounds are exclusive. Dates must use the same "yyyy-MM-dd HH:mm:ss" text format,
     * because they are compared as strings. With both dates empty, it always returns true.
     */
    private fun checkDate(info : List<VersionInfo>, strDate : String) : Boolean {
        // The four conditions below are the four empty/non-empty combinations of the two dates and
        // exclude one another, so at most one block sets result.
        var result = false
        // Dateがない場合/入ってない場合はそのままダイアログ表示
        if (info[0].startDate.isNullOrEmpty() && info[0].endDate.isNullOrEmpty())
            result = true
        // 開始日が入っていて、終了日がない場合
        if (!info[0].startDate.isNullOrEmpty() && info[0].endDate.isNullOrEmpty()) {
            val num = info[0].startDate!!.compareTo(strDate)
            // 開始日が今日以前の場合
            if (num < 0) result = true
        }
        // 終了日が入っていて、開始日がない場合
        if (info[0].startDate.isNullOrEmpty() && !info[0].endDate.isNullOrEmpty()) {
            val num = strDate.compareTo(info[0].endDate!!)
            // 終了日が今日以降の場合
            if (num < 0) result = true
        }
        // 開始日も終了日も入っている場合
        if (!info[0].startDate.isNullOrEmpty() && !info[0].endDate.isNullOrEmpty()) {
            val numStart = strDate.compareTo(info[0].startDate!!)
            val numEnd = strDate.compareTo(info[0].endDate!!)
            if (numStart > 0 && numEnd < 0) result = true
        }
        return result
    }

    /**
     * Formatting the current time and parsing it back drops milliseconds, so both times have the
     * saved text's precision; parse throws ParseException when fileDate does not match the
     * pattern.
     */
    private fun checkPeriodDays(periodDays : Int, fileDate : String) : Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN)
        val now = System.currentTimeMillis()
        val date = Date(now)
        val todayDate : String = dateFormat.format(date)

        val today = dateFormat.parse(todayDate)
        val savedDate = dateFormat.parse(fileDate)
        var needDate = 0

        if (today != null && savedDate != null) {
            val diff : Long = today.time - savedDate.time // ミリ秒表記
            // Integer division truncates to whole days: with periodDays 3, a gap of 4 days 1 hour
            // gives 4 and returns true, while 3 days 23 hours gives 3 and returns false.
            val diffDay = (diff / 1000 / 60 /60 / 24).toInt()

            if (diffDay > periodDays) {
                needDate = diffDay
            }
        }
        // needDate stays 0 unless diffDay already exceeds periodDays, so for the positive
        // periodDays passed in, this equals diffDay > periodDays.
        return needDate > periodDays
    }

    /**
     * Filled by position in parseAppInfoJson: version from "display_version_less_than", url from
     * "update_url", startDate and endDate from the publication datetimes, periodDays from
     * "client_remind_period_days".
     */
    data class VersionInfo (
        val version : String?,
        val title : String?,
        val message : String?,
        val url : String?,
        val startDate : String?,
        val endDate : String?,
        val periodDays : Int,
        val x_updated_at : String?,
        val x_memo : String?
    )

    /**
     * The buttons get their listeners after show(), replacing the builder's null ones, so a tap on
     * update does not dismiss the dialog; getButton returns null before show().
     */
    private fun showDialog(activity: Activity, info: List<VersionInfo>) {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle(info[0].title)
        alertDialog.setMessage(info[0].message)
        alertDialog.setPositiveButton(activity.getString(R.string.update_ok), null)
        alertDialog.setNegativeButton(activity.getString(R.string.update_cancel), null)

        alertDialog.setCancelable(true)
        /**
         * A back press or outside tap reports false; dismiss() in the negative listener does not
         * fire this listener, so false is reported only once.
         */
        alertDialog.setOnCancelListener { callback?.versionCheckResult(false) }

        val dialog = alertDialog.show()

        val positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE)

        // Google Storeに移動するクリックリスナー
        positiveButton.setOnClickListener {
            // checkVersionUpDialog already required a non-empty URL; on this path the dialog stays
            // open and no result is reported.
            goGoogleStore(info[0].url!!, activity)
        }

        negativeButton.setOnClickListener {
            dialog.dismiss()
            callback?.versionCheckResult(false)
        }
    }

    // Google Storeに移動するメソッド
    private fun goGoogleStore(url : String, activity: Activity) {
        // 更新用URLを開くインテントを作成
        val uri = Uri.parse(url)
        // 開くURLを設定
        val getStore: Intent = Intent(Intent.ACTION_VIEW, uri)
        // インテントを発行し、URLのページを起動
        activity.startActivity(getStore)
    }

    /**
     * apply() writes in the background; checkVersionUpDialog reads this "fileDate" value back on
     * later checks.
     */
    private fun saveNowDate(activity: Activity, nowDate: String) {
        // SharedPreferencesのインスタンスを取得
        val pref : SharedPreferences = activity.getSharedPreferences("pref", Activity.MODE_PRIVATE)

        // editorにの保存するデータを記述
        val editor: SharedPreferences.Editor = pref.edit()
        editor.putString("fileDate", nowDate)

        // apply()メソッドでデータを保存
        editor.apply()
    }
}
