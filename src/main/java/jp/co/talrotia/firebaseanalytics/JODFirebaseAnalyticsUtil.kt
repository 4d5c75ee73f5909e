package jp.co.talrotia.firebaseanalytics

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

class JODFirebaseAnalyticsUtil {
    companion object {
        private lateinit var firebaseAnalytics: FirebaseAnalytics

        /**
         * トラッキング送信
         * @param context コンテキスト
         * @param eventType イベント種別
         */
        fun logEvent(context: Context, eventType: String){
            logEvent(context, eventType, null, null)
        }

        /**
         * インスタンス設定
         * @param context コンテキスト
         */
        fun setInstance(context: Context){
            //FirebaseAnlytics初期化
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        }

        /**
         * 画面計測
         * @param activity 画面
         * @param screenName 画面名
         */
        fun setFirebaseScreenName(activity: Activity, screenName: String) {

            // Takes the last dot-separated segment of the class name relative to the package.
            // For example, "ui.MainActivity" gives "MainActivity" and "ui.home.HomeActivity" gives
            // "HomeActivity". A name with no dot is used as it is.
            val screenClassName = activity.localClassName.substringAfterLast(".")

            // Assigning here first means this method works even if setInstance was never called.
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity.application.applicationContext)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW){
                param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClassName)
            }
        }


        /**
         * 画面計測
         * @param activity 画面
         * @param screenName 画面名
         * @param parameters パラメータ
         */
        fun setFirebaseScreenName(activity: Activity, screenName: String, parameters: Map<String, String?>) {

            val screenClassName = activity.localClassName.substringAfterLast(".")

            firebaseAnalytics = FirebaseAnalytics.getInstance(activity.application.applicationContext)

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW){
                param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClassName)
                // Entries with a null value are skipped rather than sent.
                parameters.forEach { (key, value) ->
                    if (value != null) {
                        param(key, value)
                    }
                }

            }


        }

        /**
         * トラッキング送信
         * @param context コンテキスト
         * @param eventType イベント種別
         * @param parameters パラメータ
         * @param memberId 会員ID
         */
        fun logEvent(context: Context, eventType: String, parameters: Map<String, Any?>?, memberId: String?){

            val bundle = Bundle()
            //画面の向きを付与
                val display_mode = getOrientationFromDisplayMode(context.resources.configuration.orientation)
                // Orientation is put first, so a caller parameter with the same key replaces it,
                // because putString overwrites.
                bundle.putString(JODParam.JOD_PARAM_ORIENTATION, display_mode)

            if(parameters != null){
                parameters.forEach { (key, value) ->
                    bundle.putString(key,value?.toString())
                }
            }

            // Takes the instance from the context instead of the lateinit field, so this works
            // without setInstance.
            val instance = FirebaseAnalytics.getInstance(context)
            instance.logEvent(eventType, bundle)

            //UserID設定
            instance.setUserId(memberId)

        }

        /**
         * 画面回転方向の取得メソッド
         *
         */
        private fun getOrientationFromDisplayMode(display_mode: Int): String {

            // Any value other than portrait or landscape, such as ORIENTATION_UNDEFINED, is
            // reported as "unknown".
            return when (display_mode) {
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                else -> "unknown"
            }


        }



    }
}
