/*
 * Runs at launch. It restores the saved login into the application object, classifies how the app
 * was opened, and logs an open event. It then waits for the version check before routing onward.
 * checkStartApp fills mStartApp and mLinkUri, which sendOpenEvent reads for its utm fields and
 * goNext turns into extras for the next screen. The version-check callback is the only caller of
 * goNext, which chooses the next activity from the saved token and favourite flag and restarts the
 * task there.
 */
package jp.co.talrotia.Activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.databinding.Pre001Binding
import jp.co.talrotia.firebaseanalytics.JODEvent
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.AppVersionCheckUtility
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.JodDeeplink
import jp.co.talrotia.util.StartAppEnum

/**
 * スプラッシュ画面 (起動画面)
 * 起動種別を判定してアプリ起動イベントを送り、バージョンチェック後に
 * 未ログイン → PRE002、好きなスポーツ未選択 → MAI019、それ以外 → MainActivity へ遷移する。
 * ディープリンク(b-dash applink・プッシュのURLを含む)は JodDeeplink で解析して MainActivity の extra にする。
 */
class PRE001 : AppCompatActivity(), AppVersionCheckUtility.AppVersionCheckCallback {
    /**
     * Inflated before setScreenOrientation and the progress view use it.
     */
    private lateinit var mBinding: Pre001Binding
    /** 起動種別 */
    private var mStartApp = StartAppEnum.NONE
    /** 起動時のリンク */
    private var mLinkUri: Uri? = null
    /** 遷移済みフラグ */
    private var isMoved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Pre001Binding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setScreenOrientation()
        mBinding.pre001Progress.visibility = View.VISIBLE

        val app = application as TalrotiaApplication
        // 新しいタスクで開き直すので、前の MainActivity のフラグメントとスタックを破棄
        FragmentUtility.allClear()
        app.navigationId = 0
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        // A missing token becomes an empty string, which both sendOpenEvent and goNext treat as
        // logged out.
        val apiToken = pref.getString("api_token", "") ?: ""
        // 保存済みのログイン情報をアプリに設定
        app.apiToken = apiToken
        app.memberId = pref.getString("memberId", null)

        // Must run before sendOpenEvent, which reads mStartApp and mLinkUri for the source fields.
        checkStartApp()
        sendOpenEvent(apiToken.isNotEmpty())

        // The utility reports back through versionCheckResult, and the progress view stays visible
        // until the next screen starts.
        AppVersionCheckUtility().apply { callback = this@PRE001 }.isVersionCheck(this)
    }

    override fun onResume() {
        super.onResume()
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_SPLASH)
    }

    /**
     * バージョンチェック結果 (アップデートダイアログを表示しない・キャンセルした場合に呼ばれる)
     */
    override fun versionCheckResult(result: Boolean) {
        // The result value is not used. Every callback leads to goNext, whose isMoved guard allows
        // only one transition.
        goNext()
    }

    /**
     * 起動種別の判定
     * b-dash applink (extra "bdash_applink") > ディープリンク (intent.data) > プッシュ (FCMの通知タップ) > ホームアイコン
     */
    private fun checkStartApp() {
        val bdashApplink = intent.getStringExtra("bdash_applink")
        when {
            !bdashApplink.isNullOrEmpty() -> {
                mStartApp = StartAppEnum.BDASH_APPLINK
                mLinkUri = Uri.parse(bdashApplink)
            }
            intent.data != null -> {
                mStartApp = StartAppEnum.DEEPLINK
                mLinkUri = intent.data
            }
            // A push launch is recognised only by this key being present in the extras. Because
            // when stops at the first match, an applink extra or intent data takes precedence.
            intent.extras?.containsKey("google.message_id") == true -> {
                // The application-wide push URL is overwritten on every push launch, with an empty
                // string when the push has no url extra. Other launch types leave it unchanged.
                mStartApp = StartAppEnum.PUSH
                // プッシュに含まれるURL
                val pushUrl = intent.getStringExtra("url")
                (application as TalrotiaApplication).pushURL = pushUrl ?: ""
                if (!pushUrl.isNullOrEmpty()) mLinkUri = Uri.parse(pushUrl)
            }
            // When no branch matches, mStartApp stays NONE and the source falls back to "none".
            Intent.ACTION_MAIN == intent.action -> mStartApp = StartAppEnum.HOME_ICON
        }
    }

    /**
     * アプリ起動イベント
     * @param isLogin ログイン済みかどうか
     */
    private fun sendOpenEvent(isLogin: Boolean) {
        val now = Date()
        // utm パラメータはリンクのクエリから、なければ起動種別を流入元とする
        val link = mLinkUri?.takeIf { it.isHierarchical }
        val pushState = if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            JODParam.PUSH_NOTIFICATION_STATE_AUTHORIZED
        } else {
            JODParam.PUSH_NOTIFICATION_STATE_DENIED
        }
        // Without utm_source, the launch type name is sent in lower case. For example, HOME_ICON
        // becomes home_icon, and a DEEPLINK launch whose link has no utm_source reports deeplink.
        // Medium and campaign fall back to empty strings.
        val eventParam = mapOf(
            JODParam.DATE to SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(now),
            JODParam.WEEK to SimpleDateFormat("EE", Locale.JAPAN).format(now),
            JODParam.APP_SOURCE to (link?.getQueryParameter("utm_source") ?: mStartApp.name.lowercase()),
            JODParam.APP_MEDIUM to (link?.getQueryParameter("utm_medium") ?: ""),
            JODParam.APP_CAMPAIGN to (link?.getQueryParameter("utm_campaign") ?: ""),
            JODParam.APP_OPEN_PUSH_NOTIFICATION_STATE to pushState,
            JODParam.LOGIN_STATE to if (isLogin) JODParam.LOGIN else JODParam.NOT_LOGIN_IN
        )
        val app = application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(this, JODEvent.JODAPP_OPEN, eventParam, app.memberId)
    }

    /**
     * 次の画面へ
     * 未ログイン → PRE002、好きなスポーツ未選択 → MAI019、それ以外 → MainActivity
     */
    private fun goNext() {
        // isMoved is set before any work, so a repeated callback returns here and starts no second
        // screen.
        if (isMoved) return
        isMoved = true
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        // With no saved token, the user goes to the login screen whatever the favourite flag says.
        // With a token, the flag that MAI019 sets chooses between MainActivity and the sport
        // picker.
        val intent = if (pref.getString("api_token", "").isNullOrEmpty()) {
            Intent(this, PRE002::class.java)
        } else if (pref.getBoolean("favorite_screen_flag", false)) {
            Intent(this, MainActivity::class.java)
        } else {
            Intent(this, MAI019::class.java)
        }
        // Link extras are added whichever screen is chosen, so PRE002 and MAI019 also receive
        // them.
        mLinkUri?.let { putDeeplinkExtras(intent, it) }
        // Clearing the task removes this splash screen from the back stack, and finish() ends this
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * ディープリンクを MainActivity / PRE002 が読む extra にする
     */
    private fun putDeeplinkExtras(intent: Intent, uri: Uri) {
        // fragmentName and the raw link are always set. Further extras depend on the parsed
        // subtype, and any other subtype adds nothing more.
        val deeplink = JodDeeplink.from(uri)
        intent.putExtra("fragmentName", deeplink.fragmentName)
        intent.putExtra("deeplink_url", uri.toString())
        when (deeplink) {
            is JodDeeplink.Program -> intent.putExtra("programCode", deeplink.programCode)
            is JodDeeplink.Genre -> {
                intent.putExtra("category_code", deeplink.categoryCode)
                intent.putExtra("category_name", deeplink.categoryName)
            }
            is JodDeeplink.SubGenre -> {
                intent.putExtra("category_code", deeplink.categoryCode)
                intent.putExtra("category_name", deeplink.categoryName)
                intent.putExtra("program_group_code", deeplink.programGroupCode)
                intent.putExtra("program_group_name", deeplink.programGroupName)
            }
            is JodDeeplink.Search -> intent.putExtra("query", deeplink.query)
            is JodDeeplink.SystemBrowser -> intent.putExtra("page_url", deeplink.uri.toString())
            else -> {}
        }
    }

    /**
     * 画面サイズのチェック
     * 大画面は回転自由、それ以外は縦向きに固定
     */
    private fun setScreenOrientation() {
        // screenLayout is a bit field that also holds other layout flags, so the mask keeps only
        // the size bits.
        val screenSize: Int = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        requestedOrientation = when (screenSize) {
            // SENSOR_PORTRAIT on smaller screens still lets the sensor choose upside-down
            // portrait.
            Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }
}
