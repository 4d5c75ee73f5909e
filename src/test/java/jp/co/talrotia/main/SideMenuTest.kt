/*
 * Drives the side menu from the main screen's header icon. openMenu is internal so SettingsTest
 * can reach its settings row the same way. The test checks the genre rows, then that a tap while
 * offline leaves the groups hidden. Back online, a tap expands two groups, and tapping a group
 * returns to the main screen with MAI015 holding that group's code.
 */
package jp.co.talrotia.main

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.Activity.ETC001
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI015
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Opens the side menu ETC001 from the header's menu icon and waits for its rows. */
internal fun Journey.openMenu(main: MainActivity): RecyclerView {
    main.findViewById<View>(R.id.menu_icon).performClick()
    val rows = (follow() as ETC001).findViewById<RecyclerView>(R.id.menu_list)
    // An adapter that is null or empty counts as 0, so the wait ends only once at least one row
    // exists.
    Host.idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
    return rows
}

/** The side menu (J13). */
@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    @Test
    fun genreRowsExpandToTheirGroupsAndAGroupOpensItsPage() { // J13
        val journey = Journey()
        val main = journey.openMain()
        val rows = journey.openMenu(main)
        assertEquals(listOf("サッカー", "野球", "設定"), journey.texts(rows))
        val football = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val groups = football.findViewById<View>(R.id.program_list)
        // offline, a tap is ignored
        val cm = journey.current.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Keeps the real network capabilities so that they can be put back after the offline tap.
        val online = cm.getNetworkCapabilities(cm.activeNetwork)
        // A fresh capabilities instance has no transports, which makes the active network look
        // offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        football.performClick()
        Host.idle(500)
        assertEquals(View.GONE, groups.visibility)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        football.performClick()
        // Waits until both groups of the genre have loaded into the expanded list.
        Host.idleUntil { journey.texts(groups).size == 2 }
        assertEquals(listOf("リーグ戦", "代表戦"), journey.texts(groups))
        groups.tapText("リーグ戦")
        // The menu activity sits on top of the main screen, so control goes back to main before
        // its fragment is awaited.
        journey.returnTo(main)
        val page = main.await<MAI015>()
        assertEquals("jleague", page.requireArguments().getString("program_group_code"))
    }
}
