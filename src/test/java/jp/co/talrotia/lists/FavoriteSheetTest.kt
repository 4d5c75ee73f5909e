/*
 * Checks the favourites tab and the "…" sheet on program cards against the local API server.
 * want() registers favourites directly through the API service before the tab is opened.
 * favourites() switches to the tab and waits until the catch-up heading shows a count. openSheet()
 * and snackbar() wait for the FavoriteDialog and then for the SnackBarDialog that follows it. The
 * sheet test chains adding, sharing, the share receiver's analytics event and removal on a single
 * card, so each step relies on the one before. RecordingAnalytics, a Robolectric shadow of
 * FirebaseAnalytics, keeps each logged event in a companion list that LinksTest also clears and
 * reads.
 */
package jp.co.talrotia.lists

import android.content.ComponentName
import android.content.Intent
import android.app.PendingIntent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI003
import jp.co.talrotia.util.ShareBroadReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** J21 favourites tab (MAI003), J45 the "…" sheet on a card, J47 the share receiver. */
@RunWith(RobolectricTestRunner::class)
class FavoriteSheetTest {
    /**
     * Each registration runs synchronously with execute(), using the api_key resource and the
     * app's token, so the favourites exist before the tab loads.
     */
    private fun want(main: FragmentActivity, vararg codes: String) {
        val app = main.application as TalrotiaApplication
        for (code in codes) ApiServiceImp.service_tab.programRegistration(app.getString(R.string.api_key), app.apiToken,
            ProgramRegistrationData(app.apiToken, code, 1)).execute()
    }

    private fun favourites(main: FragmentActivity): View {
        Lists.tab(main, R.id.favorite_tab)
        val v = (Lists.screen(main) as MAI003).requireView()
        // The "件" count appears in the catch-up heading once the tab has its data, and every
        // caller relies on that.
        Host.idleUntil { v.findViewById<TextView>(R.id.overlook_text).text.contains("件") }
        return v
    }

    /**
     * The cast is nullable: the result is null while no sheet is added and after the sheet is
     * removed, which snackbar() relies on.
     */
    private fun sheet(main: FragmentActivity) =
        main.supportFragmentManager.findFragmentByTag("FavoriteDialog") as DialogFragment?

    @Test
    fun favouritesListUpcomingAndCatchUpWithCounts() {
        val main = Lists.start()
        want(main, "P1003", "P1004", "P1005", "P1006", "P1007")
        val v = favourites(main)
        // Of the five programs, four are upcoming and one is catch-up.
        assertEquals("配信予定（4件）", v.findViewById<TextView>(R.id.schedule_text).text)
        assertEquals("見逃し配信（1件）", v.findViewById<TextView>(R.id.overlook_text).text)
        val upcoming = v.findViewById<RecyclerView>(R.id.mai003_schedule_recycler)
        // The upcoming list shows 3 of its 4 at first, and tapping the footer expands it to all 4.
        assertEquals(3, upcoming.adapter!!.itemCount)
        v.findViewById<View>(R.id.schedule_footer).performClick()
        Host.idleUntil { upcoming.adapter!!.itemCount == 4 }
        assertEquals(4, upcoming.adapter!!.itemCount)
    }

    @Test
    fun noFavouritesShowsTheEmptyView() {
        val main = Lists.start()
        val v = favourites(main)
        // With nothing registered, the empty view must become visible.
        assertTrue(Host.idleUntil { v.findViewById<View>(R.id.empty_display_layout).visibility == View.VISIBLE })
    }

    /**
     * The shadow applies to this test alone, so the share event can be read from
     * RecordingAnalytics.events.
     */
    @Test
    @Config(shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
    fun sheetAddsSharesAndRemoves() {
        val main = Lists.start()
        val home = Lists.screen(main) as MAI001
        // "…" on the first upcoming card of home (P1003), then 見たい: the snackbar says added.
        val upcoming = Lists.recyclers(home.requireView())[1]
        upcoming.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.favorite_home).performClick()
        // openSheet() waits for the dialog each time, so calling it twice returns the same sheet's
        // view.
        assertEquals("リーグ戦 第10節 名古屋 vs 福岡", openSheet(main).findViewById<TextView>(R.id.favorite_title).text)
        openSheet(main).findViewById<View>(R.id.favorite_button).performClick()
        assertEquals(R.drawable.favorite_registration_success, snackbar(main))

        // The favourites tab lists it.
        var v = favourites(main)
        assertEquals("配信予定（1件）", v.findViewById<TextView>(R.id.schedule_text).text)
        // The first card of the favourites upcoming list is the program just added.
        val card = v.findViewById<RecyclerView>(R.id.mai003_schedule_recycler).getChildAt(0)

        // Share: the chooser carries the program's page.
        card.findViewById<View>(R.id.common_favorite).performClick()
        openSheet(main).findViewById<View>(R.id.favorite_share).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the detail_browser string followed by genre, group and program code.
        assertEquals(main.getString(R.string.detail_browser) + "football/jleague/P1003", share.getStringExtra(Intent.EXTRA_TEXT))

        // J47: the chooser tells the app's receiver which app was picked; it logs that.
        val pending = PendingIntent.getBroadcast(main, 0, Intent(main, ShareBroadReceiver::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
        pending.send(main, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.mail", "Send")))
        Host.idle(500)
        val (name, params) = RecordingAnalytics.events.last()
        assertEquals("jodapp_click_share_button_mai003", name)
        assertEquals("com.example.mail", params.getString("share_name"))
        // Without a fill-in intent no component is reported, and share_name is logged as "".
        pending.send()  // no app reported: an empty name
        Host.idle(500)
        assertEquals("", RecordingAnalytics.events.last().second.getString("share_name"))

        // "…" again removes it: the snackbar says removed, the favourites tab is empty.
        card.findViewById<View>(R.id.common_favorite).performClick()
        openSheet(main).findViewById<View>(R.id.favorite_button).performClick()
        assertEquals(R.drawable.favorite_release_success, snackbar(main))
        // Going to home first makes favourites() a real switch back to the favourites tab.
        Lists.tab(main, R.id.home_tab)
        v = favourites(main)
        assertTrue(Host.idleUntil { v.findViewById<View>(R.id.empty_display_layout).visibility == View.VISIBLE })
    }

    private fun openSheet(main: FragmentActivity): View {
        // Waits until the sheet's dialog is showing, not merely until the fragment is added.
        assertTrue(Host.idleUntil { sheet(main)?.dialog?.isShowing == true })
        return sheet(main)!!.requireView()
    }

    /** The image the snackbar shows, once the sheet has closed. */
    private fun snackbar(main: FragmentActivity): Int {
        val fm = main.supportFragmentManager
        // Both the sheet's removal and the snackbar's view are needed before its image can be
        // read.
        assertTrue(Host.idleUntil { sheet(main) == null && fm.findFragmentByTag("SnackBarDialog")?.view != null })
        val image = fm.findFragmentByTag("SnackBarDialog")!!.requireView().findViewById<ImageView>(R.id.snack_bar_message)
        val id = shadowOf(image.drawable).createdFromResId
        // Waiting for the snackbar to go means the next sheet action cannot find the old one.
        Host.idleUntil { fm.findFragmentByTag("SnackBarDialog") == null }
        return id
    }
}

/** Keeps the events the app hands to Firebase Analytics (its service is not reachable here). */
@Implements(com.google.firebase.analytics.FirebaseAnalytics::class)
class RecordingAnalytics {
    @Implementation
    fun logEvent(name: String, params: android.os.Bundle?) {
        // A null Bundle is recorded as an empty Bundle, so readers can call getString without a
        // null check.
        events += name to (params ?: android.os.Bundle())
    }

    companion object {
        /**
         * The list is shared by every instance and every test. Nothing in this class clears it, so
         * the sheet test reads only the entries its own actions appended last.
         */
        val events = mutableListOf<Pair<String, android.os.Bundle>>()
    }
}
