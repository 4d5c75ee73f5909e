/*
 * Covers app start-up, PRE001 routing of popup and push links, and the Remote Config update and
 * onboarding checks. The update tests seed Remote Config by writing into the fetched cache and
 * marking the last fetch successful, through reflection on private members of
 * FirebaseRemoteConfig, so the app's fetch is served without the network. The @After hook clears
 * the metadata and both caches, and skips this when no FirebaseApp was created. `update` builds
 * the aos_app_available_info JSON for a given remind period, with STORE as its update_url.
 */
package jp.co.talrotia.start

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReceptionController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import jp.co.talrotia.Activity.PRE001
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.network.ApiServiceImp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J01 app start-up, J02 PRE001 routing, J03 version check. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    /**
     * Cast for app-level state such as apiToken, castFirstScreen, pushURL and reviewRequestList.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TalrotiaApplication

    @Test
    fun startUpSendsUserAgentAndPopupDeeplinkGoesThroughPre001() {
        val journey = Journey()
        Host.logIn(app)
        tutorialSeen(app)
        journey.launch()
        journey.follow()
        // API calls carry the WebView UA + player and app names/versions
        val sent = ApiServiceImp.service_tab.getCategoryList(app.getString(R.string.api_key), app.apiToken).execute()
            .raw().request.header("User-Agent")!!
        // The User-Agent is the default WebView UA followed by the player name/version and an
        // "(Android/" part; the message argument prints the actual header on failure.
        assertTrue(sent, sent.startsWith(WebView(app).settings.userAgentString + " ValsafenPlayer/1.0.0 (Android/"))
        // The header must end with the app name and version.
        assertTrue(sent, sent.endsWith(" JODApp/3.13.0"))
        // Cast settings are copied from resources onto the application at start-up.
        assertEquals(app.getString(R.string.cast_first_screen), app.castFirstScreen)
        assertEquals(app.resources.getStringArray(R.array.cast_idle_screen_list).toList(), app.castIdleScreenArray!!.toList())
        // no b-dash registration id: no push token stored
        assertNull(BDashNotification.getInstance(app).registrationId)

        // the home screen's b-dash popup: its link goes to PRE001, which opens the linked screen
        val fragments = (journey.current as androidx.fragment.app.FragmentActivity).supportFragmentManager
        // The home fragment must be visible before the popup message is set, since the popup is
        // attached to it.
        Host.idleUntil { fragments.fragments.any { it.isVisible } }
        BDashWebReceptionController.getInstance().setMessage("お知らせ", "https://x/app/schedule")
        // Pause and resume make the home screen pick up the message just set.
        journey.controllers.last().pause().resume()
        Host.idle(300)
        val home = fragments.fragments.single { it.isVisible }
        // The popup is looked up by its TAG in the home fragment's child fragment manager.
        val popup = home.childFragmentManager.findFragmentByTag(BDashWebReception.TAG) as BDashWebReception
        (popup.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        // The popup's link starts PRE001 from the application context, passing the URL in the
        // `bdash_applink` extra.
        val pre001 = shadowOf(app).nextStartedActivity
        assertEquals(PRE001::class.java.name, pre001.component!!.className)
        assertEquals("https://x/app/schedule", pre001.getStringExtra("bdash_applink"))
        // The current activity is run down to destroyed to mirror the clearing start.
        journey.controllers.last().pause().stop().destroy() // CLEAR_TASK
        journey.start(pre001)
        val main = journey.follow()
        assertEquals("MainActivity", main.javaClass.simpleName)
        // PRE001 turns the schedule link into MainActivity with fragmentName "schedule_".
        assertEquals("schedule_", main.intent.getStringExtra("fragmentName"))
    }

    @Test
    fun firstLoginGoesToSportPickAndPushStartCarriesItsLink() {
        val journey = Journey()
        Host.logIn(app, favoriteChosen = false)
        journey.launch()
        // The first login without a favourite goes to the sport picker.
        assertEquals("MAI019", journey.follow().javaClass.simpleName)

        // favorite_screen_flag being set lets the next start skip the picker.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("favorite_screen_flag", true).apply()
        // The `google.message_id` extra makes this look like a start from a push notification,
        // with the target in `url`.
        val push = Intent(app, PRE001::class.java).putExtra("google.message_id", "m1").putExtra("url", "https://x/app/genre/baseball?category_name=野球")
        journey.start(push)
        val main = journey.follow()
        assertEquals("MainActivity", main.javaClass.simpleName)
        assertEquals("topGenre_", main.intent.getStringExtra("fragmentName"))
        // The genre URL's path segment becomes category_code, its query gives category_name, and
        // the whole URL is kept in app.pushURL.
        assertEquals("baseball", main.intent.getStringExtra("category_code"))
        assertEquals("野球", main.intent.getStringExtra("category_name"))
        assertEquals("https://x/app/genre/baseball?category_name=野球", app.pushURL)
    }

    @Test
    fun updateDialogOpensStoreAndCancelGoesOn() {
        val prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE)
        // One tutorial flag is set so the test can see the onboarding clear remove it.
        prefs.edit().putString("tutorial_guide_one", "true").apply()
        // update(0) sets no remind wait, so the update dialog shows. The onboarding config asks
        // for history to be cleared at the given time.
        setRemoteConfig(update(0), """{"review_request_enable":true}""",
            """{"clear_all_history_at":"2020-01-01 00:00:00","target_app_version_greater_than_or_equal":"31000"}""")
        val journey = Journey()
        val splash = journey.launch()
        Host.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("新しいバージョンがあります", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The update button opens the store URL but leaves the dialog showing.
        assertEquals(STORE, shadowOf(splash).nextStartedActivity.dataString)
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The cancel button carries on to the login screen.
        assertEquals("PRE002", journey.follow().javaClass.simpleName)
        assertTrue(app.reviewRequestList.single().review_request_enable)
        // The onboarding clear removed the tutorial flag and stored its clear_all_history_at value
        // as onBoarding_History.
        assertFalse(prefs.contains("tutorial_guide_one"))
        assertEquals("2020-01-01 00:00:00", prefs.getString("onBoarding_History", null))
    }

    @Test
    fun updateDialogWaitsForItsRemindPeriod() {
        // fileDate is stamped with the current time in the app's format, where kk is the 1–24
        // hour.
        val now = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).format(Date())
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("fileDate", now).apply()
        // With a remind period of 3 days and fileDate set to now, the period has not passed, so
        // start-up goes straight to login with no dialog.
        setRemoteConfig(update(3), "", "")
        val journey = Journey()
        journey.launch()
        assertEquals("PRE002", journey.follow().javaClass.simpleName)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /**
     * The dialog message and update_url from this JSON are what
     * `updateDialogOpensStoreAndCancelGoesOn` checks.
     */
    private fun update(remindDays: Int) = """{"app_update_flexible":{"display_version_less_than":"31400","title":"更新",""" +
        """"message":"新しいバージョンがあります","update_url":"$STORE","client_remind_period_days":$remindDays}}"""

    /** Remote Config values as a fetch within the last hour left them (fetchAndActivate then reads them without the network). */
    private fun setRemoteConfig(available: String, review: String, onBoarding: String) {
        // Host.prepare runs before the Remote Config instance is read below.
        Host.prepare(app)
        val values = mapOf("aos_app_available_info" to available, "aos_app_reviewrequest_info" to review, "aos_app_onboarding_info" to onBoarding)
        // The values go into the fetched cache with a fetch time of now.
        val put = frc<ConfigCacheClient>("fetchedConfigsCache").put(ConfigContainer.newBuilder().replaceConfigsWith(values).withFetchTime(Date()).build())
        // `put` is asynchronous, so the test waits for it to complete before marking the fetch
        // done.
        Host.idleUntil { put.isComplete }
        // The private metadata method is invoked by reflection to record a successful fetch at the
        // current time.
        ConfigMetadataClient::class.java.getDeclaredMethod("updateLastFetchAsSuccessfulAt", Date::class.java)
            .apply { isAccessible = true }.invoke(frc<ConfigMetadataClient>("frcMetadata"), Date())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> frc(field: String): T = FirebaseRemoteConfig::class.java.getDeclaredField(field)
        .apply { isAccessible = true }.get(FirebaseRemoteConfig.getInstance()) as T

    @After
    fun forgetRemoteConfig() {
        // Without a FirebaseApp there is no Remote Config instance to clear.
        if (com.google.firebase.FirebaseApp.getApps(app).isEmpty()) return
        // All three stores are cleared so values seeded by one test never reach the next.
        frc<ConfigMetadataClient>("frcMetadata").clear()
        frc<ConfigCacheClient>("activatedConfigsCache").clear()
        frc<ConfigCacheClient>("fetchedConfigsCache").clear()
    }

    companion object {
        /**
         * The same string is used as update_url in `update`, so the store intent's data can be
         * compared exactly.
         */
        const val STORE = "http://localhost:18080/web/store/"
    }
}
