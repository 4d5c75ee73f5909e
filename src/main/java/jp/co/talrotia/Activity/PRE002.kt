/*
 * Signs the user in through a login page shown in a WebView, whose URL is built from login_url
 * with redirect_uri and ret_url query parameters. The WebView client watches navigations for URLs
 * that start with ret_url or redirect_url, reads auth_session and mhash from them and posts them
 * to the login API. On success the token, encrypted member id and login data are stored, B-Dash
 * and Firebase events are sent, and the task is replaced by MainActivity or MAI019. On failure or
 * missing parameters the login page is reloaded, and a pid_login_schema URL hands over to PRE004.
 * The isLogin flag, shared by the callbacks, stops callback handling once a login succeeds.
 */
package jp.co.talrotia.Activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.LoginData
import jp.co.talrotia.data.LoginEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ActionViewEnum
import jp.co.talrotia.util.EncryptCBC
import jp.co.talrotia.util.LoginSharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ログイン画面
 */
class PRE002 : AppCompatActivity() {
    /** WebView */
    private lateinit var mWebView: WebView
    /** ProgressBar */
    private lateinit var mProgressBar: ProgressBar
    /** 外部ブラウザ起動状態 */
    private var mBrowserAction = ActionViewEnum.NONE
    /** Screen ログイン実行フラグ */
    private var isLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pre002)
        setScreenOrientation()

        // Enabled from the start, so every system back press goes to onBackPress, which steps back
        // in WebView history or finishes the screen.
        val callback: OnBackPressedCallback = object: OnBackPressedCallback(true) {
            public override fun handleOnBackPressed() {
                onBackPress()
            }
        }
        this.onBackPressedDispatcher.addCallback(this, callback)
        mWebView = findViewById<WebView>(R.id.pre002_web_view)
        mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // appendQueryParameter percent-encodes each value; resetWebViewUrl builds the same URL, so
        // the two must change together.
        val builder: Uri.Builder = Uri.parse(getString(R.string.login_url)).buildUpon()
        builder.appendQueryParameter("redirect_uri", getString(R.string.redirect_url))
        builder.appendQueryParameter("ret_url", getString(R.string.ret_url))
        val url: Uri = builder.build()
        mWebView.setWebViewClient(WebViewClient())
        mWebView.getSettings().setJavaScriptEnabled(true)
        // LOAD_NO_CACHE makes each load go to the network, and the user agent is the one held by
        // the application.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        mWebView.getSettings().setUserAgentString((getApplication() as TalrotiaApplication).userAgent)
        mWebView.loadUrl(url.toString())
        mWebView.setWebViewClient(object: WebViewClient() {
            public override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            public override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // While isLogin is false this returns false for any URL other than the login
                // callback, so the WebView loads it itself. The callback is handled here and not
                // loaded. After a successful login it returns true, which cancels any further
                // navigation in this WebView.
                if (!isLogin) {
                    val retUrl: String = getString(R.string.ret_url)
                    val redirectUrl: String = getString(R.string.redirect_url)
                    val pidLoginSchema: String = getString(R.string.pid_login_schema)
                    // A null request turns into the string "null" here, which is then compared
                    // against the prefixes like any other URL.
                    if (request?.getUrl().toString().startsWith(retUrl) || request?.getUrl().toString().startsWith(redirectUrl)) {
                        // The blank page replaces the visible content while the API call runs, and
                        // returning true keeps the WebView from loading the callback URL itself.
                        if (view != null) view.loadUrl("about:blank")
                        val requestUrl: String = request!!.getUrl().toString()
                        getAccountInfo(requestUrl)
                        return true
                    } else if (request?.getUrl().toString().startsWith(pidLoginSchema)) {
                        // Leaving for PRE004 finishes this task, so the login page is not used
                        // further.
                        if (view != null) view.loadUrl("about:blank")
                        goPidLogin()
                    }
                    return false
                }
                return true
            }

            // Catches a callback URL that finishes loading without being intercepted in
            // shouldOverrideUrlLoading, and sends it through the same getAccountInfo path.
            public override fun onPageFinished(view: WebView?, url: String?) {
                if (!isLogin) {
                    val retUrl: String = getString(R.string.ret_url)
                    val redirectUrl: String = getString(R.string.redirect_url)
                    if (url!!.startsWith(retUrl) || url.startsWith(redirectUrl)) {
                        if (view != null) view.loadUrl("about:blank")
                        getAccountInfo(url)
                    }
                }
                super.onPageFinished(view, url)
            }
        })
        //ログインページを再読込
        findViewById<ConstraintLayout>(R.id.home_layout).setOnClickListener{
            // Tapping the layout reloads a fresh login page with the cache cleared.
            resetWebViewUrl()
        }
    }

    /**
     * ログイン認証純正ブラウザ起動
     */
    override fun onResume() {
        super.onResume()
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_LOGIN)
        val application: TalrotiaApplication = getApplication() as TalrotiaApplication
        // page_url arrives as an intent extra; goHome later removes it from the extras it
        // forwards.
        val pageUrl: String? = getIntent().getStringExtra("page_url")
        if (!pageUrl.isNullOrEmpty() && mBrowserAction == ActionViewEnum.NONE) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl))
            // 送信するパラメータをセット
            val eventParam: MutableMap<String, String> = mutableMapOf()
            eventParam.put(JODParam.BROWSER_URL, pageUrl)
            // イベントを送信する
            JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_open_sysbrowser", eventParam, application.memberId)

            try {
                startActivity(intent)
                // VIEW is set only after startActivity returns, so later resumes skip the browser;
                // if no app handles the URL the flag stays NONE and every resume tries again.
                mBrowserAction = ActionViewEnum.VIEW
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * セッションCookieの削除
     */
    override fun onDestroy() {
        super.onDestroy()
        val cookieManager: CookieManager = CookieManager.getInstance()
        // Only session cookies are removed, with no completion callback, and flush writes the
        // cookie store to storage so the next login starts without the old session.
        cookieManager.removeSessionCookies(null)
        cookieManager.flush()
    }

    private fun resetWebViewUrl() {
        val builder: Uri.Builder = Uri.parse(getString(R.string.login_url)).buildUpon()
        builder.appendQueryParameter("redirect_uri", getString(R.string.redirect_url))
        builder.appendQueryParameter("ret_url", getString(R.string.ret_url))
        val url: Uri = builder.build()
        // clearCache(true) also clears the disk cache before the reload.
        mWebView.clearCache(true)
        mWebView.loadUrl(url.toString())
    }

    /**
     * ログイン処理
     * @param url 外部webページurl
     */
    private fun getAccountInfo(url: String) {
        // Uri.getQueryParameter returns decoded values; for "...?auth_session=abc&mhash=xyz"
        // connectStr is "abc" and mHash is "xyz", and if either is absent the login page is
        // reloaded.
        val retUrl: Uri = Uri.parse(url)
        val connectStr: String? = retUrl.getQueryParameter("auth_session")
        val mHash: String? = retUrl.getQueryParameter("mhash")
        if (null != connectStr && null != mHash) {
            try {
                val apiKey: String = getString(R.string.api_key)
                val idApiKey: String = getString(R.string.id_api_key)
                // The progress bar also blocks touches, so the user can't start a second login
                // while the request is in flight; both callbacks hide it again.
                showProgressBar(true)
                val data = LoginData(idApiKey, connectStr, mHash)
                // enqueue is asynchronous, so getAccountInfo returns at once and the result only
                // arrives through the callback.
                ApiServiceImp.service_tab.getLoginInfo(apiKey, "0", data)
                    .enqueue(object : Callback<LoginEntity?> {
                        public override fun onResponse(call: Call<LoginEntity?>, response: Response<LoginEntity?>) {
                            showProgressBar(false)
                            // isSuccessful means an HTTP 2xx status; isLogin is set after goHome
                            // so any later WebView callbacks are ignored.
                            if (response.isSuccessful()) {
                                goHome(response.body()!!)
                                isLogin = true
                            } else {
                                // A non-2xx answer or a transport failure sends the user back to a
                                // fresh login page.
                                resetWebViewUrl()
                            }
                        }
                        public override fun onFailure(call: Call<LoginEntity?>, t: Throwable) {
                            showProgressBar(false)
                            resetWebViewUrl()
                            t.getStackTrace()
                        }
                    })
            } catch (e: Exception) {
                e.getStackTrace()
            }
        } else {
            resetWebViewUrl()
        }
    }

    /**
     * onBackPress イベント
     */
    private fun onBackPress() {
        if (mWebView.canGoBack()) mWebView.goBack()
        else finish()
    }

    /**
     * ProgressBarの表示/非表示
     * @param show true.表示, false.非表示
     */
    private fun showProgressBar(show: Boolean) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE)
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until it is cleared in the
            // hide branch.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            mProgressBar.setVisibility(View.GONE)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * ホーム画面へ
     * @param loginEntity ログイン情報
     */
    private fun goHome(loginEntity: LoginEntity) {
        showProgressBar(false)
        val application: TalrotiaApplication = getApplication() as TalrotiaApplication
        application.apiToken = loginEntity.apiToken
        // A null or empty linkage_id gives an empty member id; otherwise the EncryptCBC result is
        // used, and that same value goes to the application, the B-Dash login user and the
        // Firebase login event.
        val memberId = if (loginEntity.linkage_id.isNullOrEmpty()) "" else EncryptCBC().encrypt(loginEntity.linkage_id)
        application.memberId = memberId
        LoginSharedPreferences.setSharedPreferences(loginEntity, this)

        // B-Dash 画面送信
        val tracker: Tracker = Tracker.getInstance(this)
        // The screen view is tagged with the login screen name, the notification registration id
        // and the member id, and sync sends it at once instead of waiting.
        tracker.setScreenName(JODParam.JODAPP_SCREEN_NAME_LOGIN)
        tracker.setRelationalKey("notificationId", BDashNotification.getInstance(this).getRegistrationId())
        tracker.setLoginUser(application.memberId)
        val builder: ScreenViewBuilder = ScreenViewBuilder()
        tracker.send(builder.build())
        //すぐに送信
        tracker.sync()

        sendLoginEvent(memberId)
        val intent: Intent
        val pref = getSharedPreferences(
            "pref",
            MODE_PRIVATE
        )
        // favorite_screen_flag defaults to false, so without the saved flag the user goes to
        // MAI019.
        if (pref.getBoolean("favorite_screen_flag", false)) {
            intent = Intent(this, MainActivity::class.java)
        } else {
            intent = Intent(this, MAI019::class.java)
        }
        // 起動時のディープリンクの extra を引き継ぐ (page_url はこの画面で開いたので除く)
        getIntent().extras?.let { intent.putExtras(it); intent.removeExtra("page_url") }
        // NEW_TASK with CLEAR_TASK starts the home screen in a cleared task, and
        // finishAndRemoveTask drops this screen, so back from home cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finishAndRemoveTask()
    }

    /***
     * ログインイベント
     * @param memberId 会員ID
     */
    private fun sendLoginEvent(memberId: String) {
        // 送信するパラメータをセット
        val eventParam: MutableMap<String, String> = mutableMapOf()
        // The event carries a single parameter, STATE set to "login".
        eventParam.put(JODParam.STATE, "login")
        // イベントを送信する
        sendEvent(eventParam, memberId)
    }

    /**
     * アプリからログインイベントを送信する
     * @param eventParam 送信するパラメータ
     * @param memberId 会員ID
     */
    private fun sendEvent(eventParam: Map<String, String>, memberId: String) {
        // Logged as "jodapp_login" with the given member id, which may be empty.
        JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_login", eventParam, memberId)
    }

    private fun goPidLogin() {
        val intent = Intent(this, PRE004::class.java)
        // Clears the task as goHome does, but without storing any login data.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finishAndRemoveTask()
    }

    /**
     * 画面サイズのチェック
     * 大画面は回転自由、それ以外は縦向きに固定
     */
    private fun setScreenOrientation() {
        // The mask keeps only the screen size bits; large and xlarge screens follow the user's
        // rotation setting, while smaller ones stay in portrait or reverse portrait by sensor.
        val screenSize: Int = getResources().getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        when (screenSize) {
            Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)
            }
            else -> {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            }
        }
    }
}
