package jp.co.talrotia.lists

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apiserver.ApiServer
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.data.network.ApiServiceImp
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.RuntimeEnvironment

/** What the list tests share: a signed-in start, the shown screen, rows, pull to refresh, an empty catalogue, a gateway error page. */
object Lists {
    /** Signed in (server state reset), from the launcher to the main screen. */
    fun start(): FragmentActivity {
        Host.prepare(RuntimeEnvironment.getApplication())
        ApiServer.reset()
        Host.logIn(RuntimeEnvironment.getApplication())
        // the first-start guide already seen
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
            .putString("tutorial_guide_one", "true").putString("tutorial_guide_two", "true").putString("tutorial_guide_three", "true").apply()
        return Journey().toHome() as FragmentActivity
    }

    /** A tap on a bottom tab. */
    fun tab(a: FragmentActivity, id: Int) {
        a.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(jp.co.talrotia.R.id.bottom_navigation).selectedItemId = id
        Host.idle(300)
    }

    /** The list screen on top (MAI…), once its view exists. */
    fun screen(a: FragmentActivity): Fragment =
        a.supportFragmentManager.fragments.last { it.isVisible && it.javaClass.simpleName.startsWith("MAI") }

    fun recyclers(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { recyclers(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The user's pull on the list: SwipeRefreshLayout hands it to its listener. */
    fun pull(layout: SwipeRefreshLayout) {
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * While on, every list request asks only for programs starting in 2099: the server answers
     * its own empty lists (the app's client gets one interceptor more).
     */
    fun emptyCatalogue(on: Boolean) = use(Future(), on)

    /** While on, the category list request meets a gateway's error page (status 502, HTML) instead of the server. */
    fun gatewayError(on: Boolean) = use(Gateway(), on)

    private fun use(interceptor: Interceptor, on: Boolean) {
        val client = ApiServiceImp.service_tab.let {
            val r = ApiServiceImp::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(null)
            (r as retrofit2.Retrofit).callFactory() as OkHttpClient
        }
        val field = OkHttpClient::class.java.getDeclaredField("interceptors").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val now = (field.get(client) as List<Interceptor>).filter { it.javaClass != interceptor.javaClass }
        field.set(client, if (on) now + interceptor else now)
    }

    private class Future : Interceptor {
        override fun intercept(chain: Interceptor.Chain) = chain.request().let {
            chain.proceed(it.newBuilder().url(it.url.newBuilder().setQueryParameter("live_start_datetime_from", "2099-01-01 00:00:00").build()).build())
        }
    }

    private class Gateway : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response = chain.request().let {
            if (!it.url.encodedPath.endsWith("/category")) return chain.proceed(it)
            okhttp3.Response.Builder().request(it).protocol(okhttp3.Protocol.HTTP_1_1).code(502).message("Bad Gateway")
                .body("<html><body>502 Bad Gateway</body></html>".toResponseBody("text/html".toMediaType())).build()
        }
    }
}
