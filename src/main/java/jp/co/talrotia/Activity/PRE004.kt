/*
 * Signs the user in through a web authorisation page shown in a full-screen WebView, using an
 * authorisation code with a PKCE challenge. onCreate builds the authorisation URL from a SHA-256
 * challenge of mCodeVerifier. When the page redirects to the configured redirect prefix, the
 * WebView client passes the URL to receiveCode, which exchanges the code and the same verifier for
 * login data. Success stores the login and goes to the sport picker or home. Every failure path,
 * including back with no WebView history left, returns to the login screen in a new task.
 */
package jp.co.talrotia.Activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification

import java.security.MessageDigest
import java.security.SecureRandom

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.LoginEntity
import jp.co.talrotia.data.PidLoginData
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.LoginSharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * PIDログイン画面
 * PIDの認可ページ (pid_login_url) を PKCE で開き、pid_redirect_url に戻った認可コードで
 * getPidLoginInfo を呼ぶ。成功時は PRE002 と同じくログイン情報を保存して MAI019 / MainActivity へ、
 * 失敗・キャンセル時は PRE002 (ログイン画面) へ戻る。
 */
class PRE004 : AppCompatActivity() {
    /** WebView */
    private lateinit var mWebView: WebView
    /** PKCE code_verifier */
    private val mCodeVerifier: String = createCodeVerifier()
    /** 認可コード受信済みフラグ */
    private var isReceived = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWebView = WebView(this)
        setContentView(mWebView)

        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back walks the WebView history first, and only when none is left does it abandon
                // sign-in.
                if (mWebView.canGoBack()) mWebView.goBack() else goLogin()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)

        // JavaScript is enabled for the authorisation page, and the user agent string comes from
        // the application object.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.userAgentString = (application as TalrotiaApplication).userAgent
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // The match below is a plain prefix test on the whole URL string, so a redirect
                // carrying any query, such as code or error, still matches.
                val url = request?.url ?: return false
                // 認可後のリダイレクトを受け取る
                if (url.toString().startsWith(getString(R.string.pid_redirect_url))) {
                    // Loading a blank page keeps the redirect target from rendering, and returning
                    // true cancels the WebView's own load of it.
                    view?.loadUrl("about:blank")
                    receiveCode(url)
                    return true
                }
                // Any other URL loads normally inside the WebView.
                return false
            }
        }
        // mCodeVerifier is created once when the activity object is built. The same string is
        // hashed here and later sent with the code, so both must come from this one field.
        // URL-safe Base64 of the 32-byte digest, without padding or line breaks, gives 43
        // characters.
        val codeChallenge = Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(mCodeVerifier.toByteArray(Charsets.US_ASCII)),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        val url = Uri.parse(getString(R.string.pid_login_url)).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", getString(R.string.pid_client_id))
            .appendQueryParameter("redirect_uri", getString(R.string.pid_redirect_url))
            .appendQueryParameter("code_challenge", codeChallenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .build()
        mWebView.loadUrl(url.toString())
    }

    override fun onResume() {
        super.onResume()
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(this, JODParam.JODAPP_SCREEN_NAME_LOGIN)
    }

    /**
     * 認可コードでログイン (コードがなければログイン画面へ)
     */
    private fun receiveCode(url: Uri) {
        if (isReceived) return
        isReceived = true
        val code = url.getQueryParameter("code")
        // A redirect without a code, for example after a refused authorisation, goes straight back
        // to login. isReceived is already set, so no later redirect retries.
        if (code.isNullOrEmpty()) {
            goLogin()
            return
        }
        val data = PidLoginData(code, getString(R.string.pid_client_id), mCodeVerifier)
        // Sends the code, the client id and the plain verifier whose hash was sent as
        // code_challenge in onCreate.
        ApiServiceImp.service_tab.getPidLoginInfo(getString(R.string.api_key), "0", data)
            .enqueue(object : Callback<LoginEntity> {
                override fun onResponse(call: Call<LoginEntity>, response: Response<LoginEntity>) {
                    val body = response.body()
                    // A successful status with an empty body counts as a failure.
                    if (response.isSuccessful && body != null) goHome(body) else goLogin()
                }

                override fun onFailure(call: Call<LoginEntity>, t: Throwable) {
                    t.stackTrace
                    goLogin()
                }
            })
    }

    /**
     * ホーム画面へ (PRE002.goHome と同じ保存・送信)
     */
    private fun goHome(loginEntity: LoginEntity) {
        val application = application as TalrotiaApplication
        application.apiToken = loginEntity.apiToken
        LoginSharedPreferences.setSharedPreferences(loginEntity, this)
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        // 会員IDは保存した値 (MainActivity が以後読むものと同じ)
        val memberId = pref.getString("memberId", "") ?: ""
        application.memberId = memberId

        // B-Dash 画面送信
        val tracker: Tracker = Tracker.getInstance(this)
        tracker.setScreenName(JODParam.JODAPP_SCREEN_NAME_LOGIN)
        // The notification registration id and login user are set on the tracker before the screen
        // view is sent and synced.
        tracker.setRelationalKey("notificationId", BDashNotification.getInstance(this).getRegistrationId())
        tracker.setLoginUser(memberId)
        tracker.send(ScreenViewBuilder().build())
        tracker.sync()

        JODFirebaseAnalyticsUtil.logEvent(this, "jodapp_login", mapOf(JODParam.STATE to "login"), memberId)

        // There is no token check here because the login just succeeded, so only the favourite
        // flag decides.
        val intent = if (pref.getBoolean("favorite_screen_flag", false)) {
            Intent(this, MainActivity::class.java)
        } else {
            Intent(this, MAI019::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        // Removes this activity together with its task. The flags already start the next screen as
        // the root of a cleared task.
        finishAndRemoveTask()
    }

    /**
     * ログイン画面へ戻る
     */
    private fun goLogin() {
        val intent = Intent(this, PRE002::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finishAndRemoveTask()
    }

    // PKCE code_verifier (43文字)
    private fun createCodeVerifier(): String {
        // 32 random bytes encode to 43 URL-safe characters without padding: 256 bits at 6 bits per
        // character, rounded up.
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
