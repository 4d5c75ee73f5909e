/*
 * Tests the home "すべて" page (MAI001). titles reads the row titles as the first TextView of each
 * direct child of linear_layout, and header returns the row with a given title. The first test
 * records a half-watched program and then pulls to refresh so that the history row appears. It
 * then follows two headers and returns with back each time, and finally taps a live card. The
 * second test switches on the empty-catalogue interceptor and always switches it off again in
 * finally.
 */
package jp.co.talrotia.lists

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI008
import jp.co.talrotia.fragments.MAI014
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17 home "すべて" (MAI001). */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {
    private fun titles(home: MAI001): List<String> {
        val rows = home.requireView().findViewById<ViewGroup>(R.id.linear_layout)
        // mapNotNull drops any child that is not a ViewGroup or whose first child is not a
        // TextView, so spacers and other views never show up as titles.
        return (0 until rows.childCount).mapNotNull { ((rows.getChildAt(it) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString() }
    }

    private fun header(home: MAI001, title: String): View {
        val rows = home.requireView().findViewById<ViewGroup>(R.id.linear_layout)
        // first throws when no row carries the title, which fails the test at the lookup.
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { ((it as? ViewGroup)?.getChildAt(0) as? TextView)?.text == title }
    }

    @Test
    fun homeRowsHeadersCardAndRefresh() {
        val main = Lists.start()
        // The API key and token come from the application, so the server books the event under the
        // signed-in user.
        val app = main.application as TalrotiaApplication
        // A program watched half-way: the history row lists it.
        ApiServiceImp.service_tab.sendResumeRegistration(app.getString(R.string.api_key), app.apiToken,
            ResumeRegistrationData(app.apiToken, 1007, 0, "vP1007", 600, "stop", "")).execute()
        var home = Lists.screen(main) as MAI001
        // The home page had already loaded before the event was sent, so the refresh is needed for
        // the history row to appear.
        Lists.pull(home.requireView().findViewById(R.id.refreshLayout))
        Host.idleUntil { "視聴履歴" in titles(home) }
        // The expected rows, in order, are live now, upcoming, catch-up and history.
        assertEquals(listOf("ただいま配信中", "配信予定", "見逃し配信", "視聴履歴"), titles(home))

        // The upcoming header opens the full list on its schedule tab; back returns home.
        header(home, "配信予定").performClick()
        // Each navigation waits a fixed 1.5 s instead of polling for the next screen.
        Host.idle(1500)
        val full = Lists.screen(main) as MAI014
        // A selected schedule tab shows that the upcoming header opened the full list on that tab.
        assertTrue(full.requireView().findViewById<View>(R.id.mai014_tab_schedule).isSelected)
        main.findViewById<View>(R.id.back_icon).performClick()
        Host.idle(1500)
        // home is looked up again, so the checks below run against whatever MAI001 is shown after
        // the back.
        home = Lists.screen(main) as MAI001
        header(home, "視聴履歴").performClick()
        Host.idle(1500)
        assertTrue(Lists.screen(main) is MAI008)
        main.findViewById<View>(R.id.back_icon).performClick()
        Host.idle(1500)
        home = Lists.screen(main) as MAI001

        // A live card opens the program in PRG003.
        val live = Lists.recyclers(home.requireView())[0]
        // The tap goes to the card's image view, not to the item view itself.
        live.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_url).performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("PRG003", started.component!!.shortClassName.substringAfterLast('.'))
        // The started intent must carry the live card's program code, P1002.
        assertEquals("P1002", started.getStringExtra("program_code"))
    }

    @Test
    fun nothingLiveUpcomingOrToCatchUpShowsTheEmptyView() {
        val main = Lists.start()
        val home = Lists.screen(main) as MAI001
        val empty = home.requireView().findViewById<View>(R.id.empty_display_layout)
        // The empty view starts hidden, so the VISIBLE check later shows a change made by the
        // refresh.
        assertEquals(View.GONE, empty.visibility)
        try {
            Lists.emptyCatalogue(true)
            Lists.pull(home.requireView().findViewById(R.id.refreshLayout))
            assertTrue(Host.idleUntil { empty.visibility == View.VISIBLE })
            assertEquals(emptyList<String>(), titles(home))
        } finally {
            // The interceptor is added to the client that ApiServiceImp holds and that other tests
            // share, so it is removed even when an assertion above fails.
            Lists.emptyCatalogue(false)
        }
    }
}
