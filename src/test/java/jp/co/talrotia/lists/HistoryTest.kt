/*
 * Puts viewing history on the server and checks the history list (MAI008), its empty state and the
 * new catch-up grid (MAI009). played posts a "playing" resume event through the app's own Retrofit
 * service, using the token that the login stored in prefs, so the history exists before the list
 * is asked for it. The history test plays two programs a second apart and expects them newest
 * first. The catch-up test taps a card and expects the player activity PRG003 to be started for a
 * result.
 */
package jp.co.talrotia.lists

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.data.ResumeRegistrationData
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI008
import jp.co.talrotia.fragments.MAI009
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J26 new catch-up programs (MAI009) and J27 viewing history (MAI008): what has been on, newest first. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /** What the player sends while a program plays: the "playing" event with its position in seconds. */
    private fun played(programId: Int, seconds: Int) {
        val app = RuntimeEnvironment.getApplication()
        val token = app.getSharedPreferences("pref", 0).getString("api_token", "")!!
        // The program id fills both id slots, and the third argument is "vP" followed by the id,
        // for example "vP1007" for 1007.
        val data = ResumeRegistrationData(token, programId, programId, "vP$programId", seconds, "playing", "session")
        // Asserting success here stops the test at a failed post, before it could show up later as
        // a missing history row.
        assertTrue(ApiServiceImp.service_tab.sendResumeRegistration(app.getString(R.string.api_key), token, data).execute().isSuccessful)
    }

    @Test
    fun historyOpensFromHomeWithTheWatchedProgramsNewestFirst() {
        // The plays run before the main screen opens; the 1.1 s sleep puts the second play, 1008,
        // more than a second after the first, so it sorts as the newest.
        val main = ListScreens.main { played(1007, 1200); Thread.sleep(1100); played(1008, 600) }
        val rows = ListScreens.shown<MAI001>(main).requireView().findViewById<ViewGroup>(R.id.linear_layout)
        Host.idleUntil { "視聴履歴" in ListScreens.rows(rows) }
        ListScreens.header(rows, "視聴履歴")
        val list = ListScreens.shown<MAI008>(main).requireView().findViewById<RecyclerView>(R.id.mai008_list)
        // Two watched programs plus one trailing item, which the next line checks shows no "more".
        assertEquals(2 + 1, ListScreens.count(list))
        assertFalse(ListScreens.moreShown(list))   // one page: no "more" at the end
        // The first row's title must be that of the program played last.
        assertEquals("プロ野球 横浜 vs 巨人", ListScreens.texts(ListScreens.row(list, 0))[0])
    }

    @Test
    fun noHistoryShowsTheNoDataMessage() {
        val main = ListScreens.main()
        // Nothing is played in this test, so the history screen opened by its tag has nothing to
        // list.
        ListScreens.showByTag(main, "Resume")
        val view = ListScreens.shown<MAI008>(main).requireView()
        // idleUntil returns whether the condition came true in time, so the assertTrue turns a
        // timeout into a failure.
        assertTrue(Host.idleUntil { view.findViewById<View>(R.id.no_data_message).isShown })
    }

    @Test
    fun newCatchUpShownByTagIsOneGridPageOfAllCatchUps() {
        val main = ListScreens.main()
        ListScreens.showByTag(main, "newProgram_${R.id.home_tab}")
        val grid = ListScreens.shown<MAI009>(main).requireView().findViewById<RecyclerView>(R.id.mai009_list)
        // Four catch-up programs, in the order noted, plus one trailing item.
        assertEquals(4 + 1, ListScreens.count(grid))   // P1010, P1009, P1007, P1008
        assertFalse(ListScreens.moreShown(grid))
        ListScreens.tap(grid, 0)
        // Robolectric's shadow records the intent of the activity started for a result, and its
        // class name must be PRG003.
        assertEquals(PRG003::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }
}
