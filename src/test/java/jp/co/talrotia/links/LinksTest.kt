/*
 * Opens the app through each kind of outside link and checks where it lands: view intents routed
 * to PRE001, a b-dash message's button, a push notification's url extra, and a system_browser link
 * that hands a page to the browser. open() is the common path: it starts PRE001 in a fresh
 * Journey, follows it to MainActivity, and waits until either a fragment is visible or another
 * activity has been started. setUp resets the local API server and the recorded events and logs in
 * before each test, so no state carries over between tests. RecordingAnalytics replaces
 * FirebaseAnalytics.logEvent, so the tests can assert on the events the app logs.
 */
package jp.co.talrotia.links

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import apiserver.ApiServer
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReceptionController
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRE001
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.lists.RecordingAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J53 deep links, J54 b-dash message links, J55 push URLs, J56 page_url (and J57 screen names where seen). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class LinksTest {
    /**
     * A getter, so each read returns the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TalrotiaApplication
    /**
     * Declared as var because open() replaces it. Tests that never call open() use the instance
     * created here.
     */
    private var journey = Journey()

    @Before
    fun setUp() {
        ApiServer.reset()
        RecordingAnalytics.events.clear()
        // Preparing the host and logging in follow the reset, so the login goes to a freshly reset
        // server.
        Host.prepare(app)
        Host.logIn(app)
    }

    /** Starts PRE001 with [intent]'s data/extras, as a link or a notification tap does, and follows it to MainActivity. */
    private fun open(intent: Intent): MainActivity {
        // A fresh Journey for each launch, so that journey.controllers.last() refers to this
        // launch.
        journey = Journey()
        // setClass keeps the action, data and extras, and only routes the intent to PRE001.
        journey.start(intent.setClass(app, PRE001::class.java))
        val main = journey.follow() as MainActivity
        // The wait ends on either outcome, because program links start another activity instead of
        // showing a tab screen.
        Host.idleUntil { main.supportFragmentManager.fragments.any { it.isVisible } || shadowOf(main).peekNextStartedActivity() != null }
        Host.idle(1500)
        return main
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * single() fails unless exactly one fragment is visible.
     */
    private fun MainActivity.shown(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    private fun MainActivity.tab() = findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId

    @Test
    fun eachLinkKindLandsOnItsScreen() {
        // Each case lists the path after /app/, the expected fragment class, and an optional
        // argument that fragment must carry. "nothing", and "program" without a code, are expected
        // to fall back to MAI001.
        val cases = listOf(
            Triple("home", "MAI001", null), Triple("genre/baseball?category_name=野球", "MAI001Category", "category_code" to "baseball"),
            Triple("schedule", "MAI002", null), Triple("favorite", "MAI003", null), Triple("history", "MAI008", null),
            Triple("latest_vod", "MAI014", "tab_menu" to "overlook"),
            Triple("sub_genre/football/jleague?category_name=サッカー&programgroup_name=リーグ戦", "MAI015", "program_group_code" to "jleague"),
            Triple("search?query=東京", "MAI010", "title" to "東京"), Triple("nothing", "MAI001", null), Triple("program", "MAI001", null))
        for ((path, screen, arg) in cases) {
            val shown = open(link("https://x/app/$path")).shown()
            // The path is passed as the assertion message, so a failure names the case.
            assertEquals(path, screen, shown.javaClass.simpleName)
            arg?.let { assertEquals(path, it.second, shown.arguments?.getString(it.first)) }
        }
        assertEquals(R.id.favorite_tab, open(link("https://x/app/favorite")).tab())
        // The favourite link must also select its bottom tab and record the favourite screen name
        // as the latest tracker hit.
        assertEquals(JODParam.JODAPP_SCREEN_NAME_FAVORITE, Tracker.getInstance(app).hits.last()["screenName"])

        // A program link with a code starts PRG003 on top of the main activity, passing the code
        // and the whole link as extras.
        val main = open(link("https://x/app/program/P1007"))
        val detail = shadowOf(main).nextStartedActivity
        assertEquals("PRG003", detail.component!!.shortClassName.substringAfterLast('.'))
        assertEquals("P1007", detail.getStringExtra("program_code"))
        assertEquals("https://x/app/program/P1007", detail.getStringExtra("deeplink_url"))
    }

    @Test
    fun aLinkFromOutsideResolvesToPre001AndLandsOnItsScreen() {
        val view = link("http://localhost:18080/app/schedule")
        // The manifest must route this server's /app/ links to PRE001.
        assertEquals(PRE001::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        val main = open(view)
        assertEquals("MAI002", main.shown().javaClass.simpleName)
        assertEquals(R.id.scheduled_tab, main.tab())
        // the server's own web pages stay the browser's
        assertEquals(emptyList<Any>(), app.packageManager.queryIntentActivities(link("http://localhost:18080/web/news/"), 0))
    }

    @Test
    fun aLinkOpenedLoggedOutLandsAfterLogin() {
        // Clearing the preferences signs the user out, so toHome() has to get through login before
        // the link's screen shows.
        app.getSharedPreferences("pref", 0).edit().clear().commit()
        journey.start(link("https://x/app/schedule").setClass(app, PRE001::class.java))
        journey.follow()
        val main = journey.toHome() as MainActivity
        assertEquals("MAI002", main.shown().javaClass.simpleName)
        assertEquals(R.id.scheduled_tab, main.tab())
    }

    @Test
    fun aMessageDeepLinkGoesThroughPre001AndAWebLinkDoesNothing() {
        BDashWebReceptionController.getInstance().setMessage("お知らせ", "https://x/app/schedule")
        val home = (journey.toHome() as MainActivity).shown()
        // The message popup is a dialog fragment in the home screen's child fragment manager,
        // under BDashWebReception.TAG.
        val popup = home.childFragmentManager.findFragmentByTag(BDashWebReception.TAG) as DialogFragment
        (popup.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle(300)
        // The start is recorded on the application's shadow, with the link in the bdash_applink
        // extra. Feeding that intent to open() then lands on the schedule.
        val next = shadowOf(app).nextStartedActivity
        assertEquals("https://x/app/schedule", next.getStringExtra("bdash_applink"))
        assertEquals("MAI002", open(next).shown().javaClass.simpleName)

        // a web link, and a deep link with no URL, are left alone
        val listener = BDashWebReceptionController::class.java.getDeclaredField("eventListener")
            .apply { isAccessible = true }.get(BDashWebReceptionController.getInstance()) as BDashWebReception.EventListener
        listener.onEvent(1, hashMapOf("weblink" to "http://localhost:18080/web/news/"))
        listener.onEvent(0, hashMapOf("deeplink" to ""))
        // Neither the web-link event nor the deep-link event with an empty URL may start anything.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPushUrlOpensItsScreenAtStart() {
        // google.message_id plus url mimic a notification tap. The url is kept as app.pushURL, and
        // the jodapp_open event records push as its source.
        val push = Intent().putExtra("google.message_id", "m1").putExtra("url", "https://x/app/favorite")
        assertEquals("MAI003", open(push).shown().javaClass.simpleName)
        assertEquals("https://x/app/favorite", app.pushURL)
        assertEquals("push", RecordingAnalytics.events.last { it.first == "jodapp_open" }.second.getString(JODParam.APP_SOURCE))
        // A program path with no code falls back to home.
        val bad = Intent().putExtra("google.message_id", "m2").putExtra("url", "https://x/app/program")
        assertEquals("MAI001", open(bad).shown().javaClass.simpleName)
    }

    @Test
    fun pageUrlOpensTheBrowserOnceAndRetriesWithoutOne() {
        val url = "http://localhost:18080/web/news/"
        // With activity checks on, a start with nothing to resolve it fails, so the first try
        // opens nothing and home is shown.
        shadowOf(app).checkActivities(true) // no browser
        val main = open(link("https://x/app/system_browser?url=$url"))
        assertEquals("MAI001", main.shown().javaClass.simpleName)
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(app).checkActivities(false) // a browser is there now
        val controller = journey.controllers.last()
        // A pause and resume makes the app try again. Now that a browser resolves, it is started
        // with the page as its data.
        controller.pause().resume()
        assertEquals(Uri.parse(url), shadowOf(main).nextStartedActivity.data)
        // A second resume starts nothing, because the page was opened once already.
        controller.pause().resume()
        assertNull(shadowOf(main).nextStartedActivity)
        // one event per try: the failed one and the one that opened it
        assertEquals(listOf(url, url), RecordingAnalytics.events.filter { it.first == "jodapp_open_sysbrowser" }.map { it.second.getString(JODParam.BROWSER_URL) })
    }
}
