/*
 * Opens the genre top page (MAI005) for a genre code through a tag and checks what it shows, then
 * follows a row title into the sub-genre grid (MAI006). genreTop builds the main screen and then
 * shows MAI005 with a name, a code and the "overlook" tab, so every test starts on the catch-up
 * tab. The row maps compared below pair each row title with its item count. An empty code is
 * expected to leave the home page (MAI001) on top.
 */
package jp.co.talrotia.lists

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI005
import jp.co.talrotia.fragments.MAI006
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28 genre top (MAI005) and J29 its sub-genre grid (MAI006). */
@RunWith(RobolectricTestRunner::class)
class GenreTest {
    /** MAI005 opened as a program page's "more" does: the genre of the program, on the catch-up tab. */
    private fun genreTop(code: String) = ListScreens.main().also {
        // The tag carries the home tab id, and "tab_menu" set to "overlook" selects the catch-up
        // tab first; an empty code string is what the second test passes in.
        ListScreens.showByTag(it, "topGenre_${R.id.home_tab}", bundleOf("category_name" to "サッカー", "category_code" to code, "tab_menu" to "overlook"))
    }

    @Test
    fun genreTopShowsARowPerGroupAndItsTitleOpensTheGroupGrid() {
        val main = genreTop("football")
        val top = ListScreens.shown<MAI005>(main).requireView()
        val overlook = top.findViewById<ViewGroup>(R.id.overlook_layout)
        // The rows fill in only after the answer arrives, so this waits for both rows; its result
        // is ignored, which leaves a failure to the exact map check below.
        Host.idleUntil { ListScreens.rows(overlook).size == 2 }
        assertEquals(mapOf("リーグ戦 ＞" to 1, "代表戦 ＞" to 1), ListScreens.rows(overlook))
        top.findViewById<View>(R.id.mai005_tab_schedule_layout).performClick()
        val schedule = top.findViewById<ViewGroup>(R.id.scheduled_layout)
        assertEquals(mapOf("リーグ戦 ＞" to 1, "代表戦 ＞" to 2), ListScreens.rows(schedule))
        ListScreens.header(schedule, "代表戦")
        val grid = ListScreens.shown<MAI006>(main).requireView()
        val list = grid.findViewById<RecyclerView>(R.id.mai006_list)
        // Two upcoming 代表戦 programs plus one trailing item; moreShown on the next line checks that
        // this item shows no "more".
        assertEquals(2 + 1, ListScreens.count(list))
        assertFalse(ListScreens.moreShown(list))   // one page: no "more" at the end
        val counts = listOf("サッカー ＞ 代表戦", "配信予定(2件)", "見逃し配信(1件)")
        // The three header texts each fill in separately, so this waits until all three match
        // before the assertion repeats the check.
        Host.idleUntil { ListScreens.texts(grid).take(3) == counts }   // each count comes with its own answer
        assertEquals(counts, ListScreens.texts(grid).take(3))
        grid.findViewById<View>(R.id.mai006_tab_overlook_layout).performClick()
        // On the catch-up tab the grid holds one program plus the same trailing item.
        assertEquals(1 + 1, list.adapter!!.itemCount)
        // the selected tab tapped again changes nothing
        val adapter = list.adapter
        // The adapter captured before the second tap must be the very same object afterwards; a
        // rebuilt list would fail assertSame.
        grid.findViewById<View>(R.id.mai006_tab_overlook_layout).performClick()
        Host.idle(500)
        assertSame(adapter, list.adapter)
    }

    @Test
    fun genreTopWithoutACategoryGoesHome() {
        // No assertion follows: the check is that the shown page can be taken as MAI001.
        val main = genreTop("")
        ListScreens.shown<MAI001>(main)
    }
}
