/*
 * Holds process-wide state as the Android Application: the init block publishes the instance to
 * the companion object so code without a Context can get the application context and user agent.
 * onCreate resets navigation, fixes the version strings, builds the HTTP user agent from the
 * WebView default, loads cast screen names from resources, then sets up B-Dash: a web reception
 * popup whose deeplink events are routed with the current memberId, a notification state listener,
 * and FCM token forwarding. The other fields are mutable holders with no logic here; clearData
 * resets the member-related subset.
 */
package jp.co.talrotia

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView

import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReceptionController
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import jp.co.talrotia.business.RouterDeeplink
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ReviewRequestData
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.features.bdash.WebReceptionLink
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.FragmentTabMenuEnum
import jp.co.talrotia.util.FragmentUtility

class TalrotiaApplication : Application() {

    /**
     * Runs at construction, before onCreate; the companion accessors use instance!! and throw if
     * called before this.
     */
    init {
        // インスタンス生成時にインスタンスを自身のアプリケーションに設定させる
        instance = this
    }

    lateinit var context: Context

    // キャストのアイドル画面名の配列
    var castIdleScreenArray: Array<out String>? = null
    // キャストのアイドル画面名のリスト
    private var castIdleScreenArrayList: ArrayList<String>? = null

    // 会員IDを格納する
    var memberId: String? = null

    // 外部システムコード
    var externalSystemCode: String = ""

    // Fragment遷移する際に移動先の種類を保持する
    var navigationId = 0

    // APIトークン
    var apiToken: String = ""

    private var versionCode: String? = null

    // HTTPリクエストのUser-Agent
    lateinit var userAgent: String

    // キャスト時に最初に表示する画面名
    lateinit var castFirstScreen: String

    // サーバーAPIのベースURL
    private var baseUrl: String? = null

    // メニューカテゴリーリスト
    var categoryList: List<CategoryList>? = null

    private lateinit var versionName: String

    // エラーダイアログ
    var apiErrorDialog: AlertDialog? = null

    /**
     * Defaults to false; read and written only through the two accessor methods below.
     */
    private var isAvailableDeviceExists = false

    // レビューリクエストのリスト
    var reviewRequestList: ArrayList<ReviewRequestData> = arrayListOf()

    // プッシュ通知に含まれるURLを格納
    var pushURL: String? = ""

    // 詳細画面のプログラムコード
    var detailProgramCode: String? = ""

    // 無料ライブのタブ切り替え時のタブ
    var freeTabCategoryCode: String? = null
    // イベントのタブ切り替え時のタブ（非表示）
    var homeOverlookEntity : HashMap<String, ProgramLiveEntity>? = hashMapOf()
    // イベントのタブ切り替え時のタブ
    var homeScheduleEntity : HashMap<String, ScheduleEntity>? = hashMapOf()
    // 詳細画面のイベントのタブ切り替え時のタブ（非表示）
    var homeAllOverlookEntity: HashMap<String, ProgramLiveEntity>? = null
    // 詳細画面のイベントのタブ切り替え時のタブ
    var homeAllScheduleEntity : HashMap<String, ScheduleEntity>? = null
    // 詳細画面へ遷移時に選択されたプログラムタブの種類を判別するMAP
    var homeDetailTabMenu : HashMap<String, FragmentTabMenuEnum>? = hashMapOf()

    /**
     * Null until onCreate creates the popup.
     */
    var bDashWebReception: BDashWebReception? = null

    fun isAvailableDeviceExists(): Boolean {
        return isAvailableDeviceExists
    }

    fun setAvailableDeviceExists(availableDeviceExists: Boolean) {
        isAvailableDeviceExists = availableDeviceExists
    }

    /************************************　メニュータブ切り替え時の対応　********************************************/

    override fun onCreate() {
        super.onCreate()

        FragmentUtility.allClear()

        // Same starting value that clearData restores.
        navigationId = 0

        versionCode = "31300"
        // Must be assigned before createUserAgent runs, because the agent ends with versionName;
        // reading it earlier would throw UninitializedPropertyAccessException.
        versionName = "3.13.0"
        baseUrl = getBaseApiUrl()

        // HTTPリクエストのユーザーエージェント設定
        userAgent = createUserAgent()

        // キャストの初期画面とアイドル画面の一覧を保持する
        castFirstScreen = resources.getString(R.string.cast_first_screen)
        castIdleScreenArray = resources.getStringArray(R.array.cast_idle_screen_list)
        castIdleScreenArrayList = CastInfoUtility().idleScreenListGenerate(this)

        //b-dash-start
        //DeepLink

        // b-dashのインスタンス生成
        val instance = BDashWebReceptionController.getInstance()
        // The controller is initialised with the application before a popup is requested from it
        // on the next line.
        instance.init(this)
        val bDashWebReception = BDashWebReceptionController.getInstance().newPopup()

        // linkParams!! throws if the library passes null; only Deeplink links are routed, using an
        // empty string when no member is logged in, and all other link kinds are ignored.
        bDashWebReception.setEventListener { linkTarget, linkParams ->
            val link = WebReceptionLink.fromEventListenerParam(linkTarget, linkParams!!)
            when (link) {
                is WebReceptionLink.Deeplink -> {
                    RouterDeeplink.goDisplayViaPRE001(link, memberId ?: "", this@TalrotiaApplication)
                }
                else -> {
                    // 特に処理しない
                }
            }
        }
        // The local name shadows the property, hence the explicit this.
        this.bDashWebReception = bDashWebReception

        //Notification
        try {
            // Any exception during notification setup is caught so application start continues.
            val manager = BDashNotification.getInstance(applicationContext)
            // Listener only logs state changes and errors under the tag b-dash.
            manager.addStateListener(object: BDashNotification.NotificationStateListener() {
                override fun onEnable() {
                    Log.d("b-dash", "onEnable")
                }
                override fun onDisable() {
                    Log.d("b-dash", "onDisable")
                }
                override fun onError(code: Int, throwable: Throwable) {
                    Log.d("b-dash", "onError")
                    Log.d("b-dash", "i:${code}")
                    Log.d("b-dash", "throwable:${throwable.message}")
                }
            })
            // Registration runs after the listener is added, so the listener is in place for its
            // outcome.
            manager.registerNotification()
        }catch (e: Exception) {
            e.stackTrace
        }

        // トークンを取得
        val token = BDashNotification.getInstance(this).registrationId
        // トークンが空の場合
        if (token.isNullOrEmpty()) {
            // FirebaseMessagingの終了
        } else {
            // Reached only when B-Dash already holds a non-empty registration id; the empty branch
            // does nothing.
            try {
                // The token arrives asynchronously after onCreate returns; a failed task returns
                // without storing anything.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }
                    // トークンを受信してb-dashに登録
                    BDashNotification.getInstance(this).storeFCMToken(this, task.result)
                }
            } catch (e: Exception) {
                e.stackTrace
            }
        }
        //b-dash-end
    }

    companion object {
        private var instance: TalrotiaApplication? = null

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }

        /**
         * Reading this before onCreate assigns userAgent throws
         * UninitializedPropertyAccessException.
         */
        val userAgent: String
            get() = instance!!.userAgent
    }

    private fun createUserAgent(): String {
        // A WebView is built only to read its default user agent string, so this must run on the
        // main thread, as onCreate does.
        return createUserAgent(WebView(applicationContext))
    }

    private fun createUserAgent(webView: WebView): String {
        val application = applicationContext
        // Result shape: "<WebView UA> <player name>/<player ver> (Android/<release>; <model>;
        // Build/<display>; Radio/<radio>) <app name>/3.13.0"; a null radio version is concatenated
        // as the text null.
        return webView.settings.userAgentString + " " +
                application.getString(R.string.jod_ua_player_ver_name) + "/" +
                application.getString(R.string.jod_ua_player_ver) + " " +
                "(Android/" + android.os.Build.VERSION.RELEASE +
                "; " + android.os.Build.MODEL +
                "; Build/" + Build.DISPLAY +
                "; Radio/" + Build.getRadioVersion() + ")" + " " +
                application.getString(R.string.jod_ua_app_ver_name) + "/" + versionName
    }

    /**
     * APIベースUrl
     */
    private fun getBaseApiUrl(): String {
        val url: String
        url = getString(R.string.api_base_url);
        return url
    }

    /**
     * メニューカテゴリーリストの設定
     */
    fun setMenuCategoryList(castList: List<CategoryList>) {
        // Replaces the list reference; the passed list is not copied here.
        categoryList = castList
    }

    /**
     * Resets member identity, navigation, menu and token fields to their startup values; push,
     * review and tab-state fields are left as they are.
     */
    fun clearData() {
        memberId = null
        navigationId = 0
        categoryList = null
        apiToken = ""
        externalSystemCode = ""
    }
}
