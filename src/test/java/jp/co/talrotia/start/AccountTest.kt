/*
 * Covers email and PID login, the favourite-sport picker and its change from settings, logout, and
 * API error dialogs. Each test builds its own Journey and checks both the screen reached and the
 * "pref" shared preferences. `tutorialSeen` writes the three guide flags so MainActivity skips its
 * tutorials. `categories` calls the category API directly with a given token and returns only the
 * HTTP status. Tests use it to probe whether the server accepts or rejects a token. `openSettings`
 * walks the side menu and hands the menu activity's result to MainActivity by hand with
 * `receiveResult`, then waits for the settings fragment.
 */
package jp.co.talrotia.start

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import jp.co.talrotia.Activity.ETC001
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.fragments.MAI004
import jp.co.talrotia.lists.Lists
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.EncryptCBC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A returning user's state: the three tutorial guides already seen (MainActivity then loads its tabs at once). */
internal fun tutorialSeen(context: Context) = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
    .putString("tutorial_guide_one", "true").putString("tutorial_guide_two", "true").putString("tutorial_guide_three", "true").apply()

/** J04 login, J05 PID login, J06/J52 favourite sport, J07 logout, J08 API errors. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    // Cast so tests can read app-level state such as apiToken and apiErrorDialog.
    private val app get() = RuntimeEnvironment.getApplication() as TalrotiaApplication
    // Re-read on each access so assertions see whatever the app last applied.
    private val prefs get() = app.getSharedPreferences("pref", Context.MODE_PRIVATE)

    @Test
    fun loginSavesTheAccountAndAWrongPasswordStays() {
        val journey = Journey()
        journey.launch()
        // After launch, the first screen followed is the login screen, whose form lives in a
        // WebView.
        val login = journey.follow()
        val web = login.findViewById<WebView>(R.id.pre002_web_view)
        Host.submitLogin(web, password = "wrong")
        Host.idle(500)
        // A rejected password must neither start an activity nor store a token.
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals(false, prefs.contains("api_token"))

        Host.submitLogin(web)
        assertEquals("MAI019", journey.follow().javaClass.simpleName)
        // Probing the server with the saved token proves the stored token is the live one: 200
        // means it is accepted.
        assertEquals(200, categories(prefs.getString("api_token", "")!!))
        // The member id "1000001" is stored only in encrypted form. Comparing against a fresh
        // `encrypt` call relies on EncryptCBC giving the same output for the same input.
        assertEquals(EncryptCBC().encrypt("1000001"), prefs.getString("memberId", null))
        assertEquals("JS", prefs.getString("external_system_code", null))
        assertEquals(Host.LOGIN_ID, prefs.getString("mailID", null))
    }

    @Test
    fun pidLinkOpensPidLoginWhichSignsIn() {
        val journey = Journey()
        journey.launch()
        val login = journey.follow()
        // Loading the `pid_login_schema` URL in the login WebView is what hands over to the PID
        // login screen.
        Host.navigate(login.findViewById(R.id.pre002_web_view), login.getString(R.string.pid_login_schema))
        val pid = journey.follow()
        assertEquals("PRE004", pid.javaClass.simpleName)
        // The PID screen's WebView has no id here, so it is found as the first child of the
        // content view.
        Host.submitLogin(pid.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView)
        assertEquals("MAI019", journey.follow().javaClass.simpleName)
        assertEquals("JC", prefs.getString("external_system_code", null))
        // PID accounts use external system code "JC", and their member id is the encrypted id
        // prefixed with "JC_".
        assertEquals("JC_" + EncryptCBC().encrypt("2000001"), prefs.getString("memberId", null))
    }

    @Test
    fun pidLoginWithoutCodeGoesBackToLogin() {
        val journey = Journey()
        // PRE004 is started directly here, so Host.prepare runs first, as in the other direct
        // starts.
        Host.prepare(app)
        val pid = journey.start(Intent(app, jp.co.talrotia.Activity.PRE004::class.java))
        // A redirect carrying `error=access_denied` and no code must send the user back to the
        // login screen.
        Host.navigate(pid.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView, pid.getString(R.string.pid_redirect_url) + "?error=access_denied")
        assertEquals("PRE002", journey.follow().javaClass.simpleName)
    }

    @Test
    fun favouriteSportListsCategoriesAndShowsInSettings() {
        val journey = Journey()
        // A login with no favourite chosen makes the launch route to the sport picker.
        Host.logIn(app, favoriteChosen = false)
        tutorialSeen(app)
        journey.launch()
        val pick = journey.follow()
        val grid = pick.findViewById<RecyclerView>(R.id.favorite_sports_list)
        Host.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // The expected names come straight from the category API with the same token. Each grid
        // item must hold exactly one text, in the API's order.
        val names = ApiServiceImp.service_tab.getCategoryList(app.getString(R.string.api_key), app.apiToken).execute().body()!!.list.map { it.category_name }
        assertEquals(names, (0 until grid.adapter!!.itemCount).map { journey.texts(grid.findViewHolderForAdapterPosition(it)!!.itemView).single() })
        // Picking position 1 stores that name as favorite_name and moves on to MainActivity.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(names[1], prefs.getString("favorite_name", null))
        assertEquals("MainActivity", journey.follow().javaClass.simpleName)

        val settings = openSettings(journey)
        val shown = settings.requireView().findViewById<TextView>(R.id.favorite_sports_name)
        assertEquals(names[1], shown.text)
        // J52: changed from settings, shown on return
        settings.requireView().findViewById<View>(R.id.mai004_favorites_layout).performClick()
        val again = journey.follow()
        val grid2 = again.findViewById<RecyclerView>(R.id.favorite_sports_list)
        Host.idleUntil { (grid2.adapter?.itemCount ?: 0) > 0 }
        // When opened from settings, the picker finishes itself instead of starting another
        // screen.
        grid2.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(true, again.isFinishing)
        // The finished picker's controller is dropped and the previous activity is paused and
        // resumed to mimic returning. The settings label already found then reads the new choice,
        // names[0].
        journey.controllers.removeAt(journey.controllers.size - 1)
        journey.controllers.last().pause().resume()
        assertEquals(names[0], shown.text)
    }

    @Test
    fun logoutAsksThenSignsOutToLogin() {
        val journey = Journey()
        Host.logIn(app)
        tutorialSeen(app)
        val token = prefs.getString("api_token", null)!!
        journey.launch()
        journey.follow()
        val settings = openSettings(journey)
        // With this login, settings show the unselected label for the favourite sport.
        assertEquals(app.getString(R.string.mai004_unselected), settings.requireView().findViewById<TextView>(R.id.favorite_sports_name).text)
        val logout = settings.requireView().findViewById<View>(R.id.mai004_logout_layout)
        logout.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.idle(300)
        // The negative button cancels: no activity starts and the stored token is unchanged.
        assertNull(shadowOf(journey.current).nextStartedActivity)
        assertEquals(token, prefs.getString("api_token", null))

        logout.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming logout returns to login, empties the whole preferences file and clears
        // app.apiToken. The old token then gets 401 from the server.
        assertEquals("PRE002", journey.follow().javaClass.simpleName)
        assertEquals(emptyMap<String, Any>(), prefs.all)
        assertEquals("", app.apiToken)
        assertEquals(401, categories(token))
    }

    @Test
    fun badTokenShowsOneDialogAndLogsOut() {
        val journey = Journey()
        Host.logIn(app)
        tutorialSeen(app)
        // The server is reset after login, so the stored token is unknown to it and every call
        // made by MainActivity fails.
        ApiServer.reset()
        journey.launch()
        journey.follow()
        Host.idleUntil { app.apiErrorDialog != null }
        // The extra 1500 ms lets the other failing calls come back too. Exactly one dialog must
        // still have been shown.
        Host.idle(1500)
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.apitoken_error_message), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("PRE002", journey.follow().javaClass.simpleName)
        // OK on the token error dialog logs out: it goes to login with the token removed.
        assertNull(prefs.getString("api_token", null))
    }

    @Test
    fun gatewayErrorPageForTheCategoriesShowsTheNoCodeDialog() {
        val journey = Journey()
        Host.logIn(app)
        tutorialSeen(app)
        journey.launch()
        // The gateway error is switched on after launch but before MainActivity loads its
        // categories. The `finally` switches it off so later tests are not affected.
        Lists.gatewayError(true)
        try {
            journey.follow()
            Host.idleUntil { app.apiErrorDialog != null }
            assertEquals(app.getString(R.string.no_error_code_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        } finally {
            Lists.gatewayError(false)
        }
    }

    @Test
    fun errorDialogShowsCodeOrNetworkMessageOneAtATime() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        // A response with an error code shows `error_code_message` formatted with that code, here
        // "E0500".
        ApiErrorDialog().showDialog(activity, ApiErrorEntity("ERROR", "E0500", ""))
        val first = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.error_code_message, "E0500"), shadowOf(first).message)
        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", "Failed to connect to localhost/127.0.0.1:18080"))
        // A second error while a dialog is showing adds no new dialog.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog())
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        // Once the first dialog is dismissed, an entity with only a connection message (empty
        // status and code) shows the network message.
        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", "Failed to connect to localhost/127.0.0.1:18080"))
        assertEquals(app.getString(R.string.network_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Neither error dialog starts an activity in this case.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun categories(token: String) =
        ApiServiceImp.service_tab.getCategoryList(app.getString(R.string.api_key), token).execute().code()

    /** Side menu → 設定 as the user taps it: ETC001's result handed back to MainActivity. */
    private fun openSettings(journey: Journey): MAI004 {
        // journey.current must be MainActivity or another FragmentActivity, because the settings
        // fragment is looked up in its fragment manager.
        val main = journey.current as FragmentActivity
        main.findViewById<View>(R.id.menu_icon).performClick()
        val menu = journey.follow()
        val list = menu.findViewById<RecyclerView>(R.id.menu_list)
        // More than one item means the menu has loaded beyond its first row.
        Host.idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        val last = list.adapter!!.itemCount - 1
        // The last row is scrolled into view first, because `findViewHolderForAdapterPosition`
        // returns null for positions that are not laid out.
        list.scrollToPosition(last)
        Host.idle(100)
        list.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        // The menu's result code and data are passed to MainActivity as the result of an ETC001
        // request, as the real return would deliver them.
        shadowOf(main).receiveResult(Intent(main, ETC001::class.java), shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
        // Dropping the menu controller makes journey.current MainActivity again for later steps.
        journey.controllers.removeAt(journey.controllers.size - 1)
        Host.idleUntil { main.supportFragmentManager.fragments.any { it is MAI004 && it.isVisible } }
        return main.supportFragmentManager.fragments.single { it is MAI004 && it.isVisible } as MAI004
    }
}
