package jp.co.talrotia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import apiserver.ApiServer
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The host's side of the app under Robolectric: what a device gives the app before it starts.
 * - the replacement server (stubs/api-server) on this machine;
 * - the content providers of the merged manifest created, as a device does before the app runs
 *   (FirebaseInitProvider initializes FirebaseApp, PicassoProvider gives Picasso its context);
 * - a fresh androidx MediaRouter, as a new process has;
 * - Retrofit's callbacks on the main looper, as on a device: Retrofit picks its Android platform
 *   (main-thread callback executor) when java.vm.name is "Dalvik", so its Platform class is
 *   initialized under that name and the name restored at once.
 */
object Host {
    const val LOGIN_ID = "demo@example.com"
    const val PASSWORD = "demo1234"

    private var started: Context? = null

    fun prepare(context: Context) {
        ApiServer.ensureStarted()
        if (started !== context.applicationContext) {
            started = context.applicationContext
            // androidx MediaRouter's global router starts afresh, as in a new process (Robolectric resets the framework's router under it)
            androidx.mediarouter.media.MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        }
        if (FirebaseApp.getApps(context).isEmpty()) {
            val info = context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
            // androidx.startup's provider is left out: its merged entry lacks the lifecycle initializer's meta-data
            info.providers?.filter { !it.name.startsWith("androidx.startup") }?.forEach {
                @Suppress("UNCHECKED_CAST")
                org.robolectric.Robolectric.setupContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>, it.authority)
            }
        }
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, Host::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /** A logged-in state as PRE002's login saves it (an api_token from the server), with a favourite sport chosen or not. */
    fun logIn(context: Context, favoriteChosen: Boolean = true) {
        ApiServer.ensureStarted()
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            .putString("api_token", ApiServer.issueToken(LOGIN_ID))
            .putString("external_system_code", "JS")
            .putString("memberId", jp.co.talrotia.util.EncryptCBC().encrypt("1000001"))
            .putString("mailID", LOGIN_ID)
            .putBoolean("favorite_screen_flag", favoriteChosen)
            .apply()
    }

    /** Runs the main looper until [done] holds (network answers come back on it), at most [ms]. */
    fun idleUntil(ms: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** Lets the main looper run for [ms] of wall time (answers arriving meanwhile are handled). */
    fun idle(ms: Long = 1000) = idleUntil(ms) { false }

    /**
     * Does the WebView's part of a login page: posts the form of the page [webView] shows with the
     * given id and password and hands the redirect it answers to the page's WebViewClient.
     */
    fun submitLogin(webView: WebView, id: String = LOGIN_ID, password: String = PASSWORD) {
        val page = shadowOf(webView).lastLoadedUrl
        val form = org.jsoup.Jsoup.connect(page).get().selectFirst("form")!!
        val fields = form.select("input[name]").associate { it.attr("name") to it.`val`() } +
            mapOf("login_id" to id, "password" to password)
        val con = URL(form.absUrl("action")).openConnection() as HttpURLConnection
        con.instanceFollowRedirects = false
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        val next = con.getHeaderField("Location")?.let { URL(URL(page), it).toString() } ?: page
        con.disconnect()
        navigate(webView, next)
    }

    /** What a WebView does when its page goes to [url]: asks the page's client first; a client that sends the page elsewhere (about:blank) has taken over, otherwise the page loads. */
    fun navigate(webView: WebView, url: String) {
        val page = shadowOf(webView).lastLoadedUrl
        val client = shadowOf(webView).webViewClient
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        if (!client.shouldOverrideUrlLoading(webView, request) && shadowOf(webView).lastLoadedUrl == page) {
            webView.loadUrl(url)
            client.onPageFinished(webView, url)
        }
    }
}

/** Drives the app as a user on a device: starts activities as the app asks, prints what each screen shows. */
class Journey(private val log: (String) -> Unit = {}) {
    val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()
    val current: Activity get() = controllers.last().get()

    /** Starts the launcher activity as the home screen's icon does. */
    fun launch(): Activity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        Host.prepare(app)
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        controllers += org.robolectric.Robolectric.buildActivity(cls, intent).setup()
        Host.idle(300)
        show()
        return current
    }

    /** Waits until the current activity starts another, then starts that one. */
    fun follow(ms: Long = 10000): Activity {
        var next: Intent? = null
        Host.idleUntil(ms) { next = shadowOf(current).nextStartedActivity; next != null }
        return start(next ?: error("${current.javaClass.simpleName} started no activity"))
    }

    /** From the launcher to the main screen: signs in on the login page, picks the first sport, reads the guide pages. */
    fun toHome(): Activity {
        if (controllers.isEmpty()) launch()
        while (current.javaClass.simpleName != "MainActivity") {
            when (current.javaClass.simpleName) {
                "PRE002" -> {
                    val web = current.findViewById<WebView>(R.id.pre002_web_view)
                    Host.submitLogin(web)
                }
                "MAI019" -> {
                    val grid = current.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.favorite_sports_list)
                    Host.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
                    grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                }
            }
            follow()
        }
        // A first start shows the three guide pages: "next" on each, as a user does.
        for (id in listOf(R.id.tutorial_tab_one_next, R.id.tutorial_tab_two_next, R.id.tutorial_tab_three_next)) {
            current.findViewById<android.view.View>(id)?.takeIf { it.isShown }?.performClick()
            Host.idle(200)
        }
        Host.idle(1500)
        show()
        return current
    }

    /** Prints the activity, its shown fragments' tags and the texts on screen. */
    fun show() {
        val a = current
        val tags = (a as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.filter { it.isVisible }?.map { it.javaClass.simpleName + (it.tag?.let { t -> "($t)" } ?: "") }.orEmpty()
        log("[screen] ${a.javaClass.simpleName} fragments=$tags")
        log("[screen]   " + texts(a.window.decorView).joinToString(" | "))
    }

    fun texts(v: android.view.View): List<String> = when {
        !v.isShown -> emptyList()
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is android.widget.TextView && v.text.isNotBlank() -> listOf(v.text.toString().replace("\n", " "))
        else -> emptyList()
    }
}
