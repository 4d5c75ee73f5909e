package jp.co.talrotia.lists

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI001Category
import jp.co.talrotia.fragments.MAI014
import jp.co.talrotia.util.FragmentUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J18 genre page (MAI001Category), J19 full upcoming / catch-up list (MAI014). */
@RunWith(RobolectricTestRunner::class)
class GenreListsTest {
    private fun titles(v: View): List<String> {
        val rows = v.findViewById<ViewGroup>(R.id.linear_layout)
        return (0 until rows.childCount).mapNotNull { ((rows.getChildAt(it) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString() }
    }

    private fun items(v: View, id: Int) = v.findViewById<androidx.recyclerview.widget.RecyclerView>(id).adapter?.itemCount ?: 0

    private fun tab(main: androidx.fragment.app.FragmentActivity, name: String) {
        val tabs = main.findViewById<TabLayout>(R.id.category_tab)
        (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == name }.let { tabs.getTabAt(it)!!.select() }
        Host.idle(300)
    }

    private fun header(v: View, title: String) {
        val rows = v.findViewById<ViewGroup>(R.id.linear_layout)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { ((it as? ViewGroup)?.getChildAt(0) as? TextView)?.text == title }.performClick()
        Host.idle(300)
    }

    @Test
    fun genreTabShowsThatGenresRows() {
        val main = Lists.start()
        tab(main, "サッカー")
        val page = (Lists.screen(main) as MAI001Category).requireView()
        val counts = { Lists.recyclers(page).map { it.adapter?.itemCount ?: 0 } }
        assertTrue(Host.idleUntil { counts().size == 4 && 0 !in counts() })
        assertEquals(listOf("ライブ配信中", "番組一覧", "配信予定", "新着番組"), titles(page))
        // サッカー's one live program, two program groups, three upcoming and two to catch up.
        assertEquals(listOf(1, 2, 3, 2), counts())
        // The upcoming header opens the full list of this genre.
        header(page, "配信予定")
        assertEquals("football", (Lists.screen(main) as MAI014).requireArguments().getString("category_code"))
    }

    @Test
    fun noGenreCodeShowsTheEmptyViewWithoutRequests() {
        val main = Lists.start()
        FragmentUtility.show("homeCategory__" + R.id.home_tab, main, Bundle().apply { putString("category_code", "") })
        Host.idle(500)
        val page = Lists.screen(main) as MAI001Category
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.empty_display_layout).visibility)
        assertEquals(emptyList<String>(), titles(page.requireView()))
    }

    @Test
    fun fullListTabsMoreAndGenre() {
        val main = Lists.start()
        header(Lists.screen(main).requireView(), "見逃し配信")
        val v = (Lists.screen(main) as MAI014).requireView()
        // Opened on its catch-up tab: the four programs to catch up on.
        assertTrue(Host.idleUntil { items(v, R.id.mai014_overlook_recycler) == 4 })
        assertEquals(0, items(v, R.id.mai014_schedule_recycler))
        // "All": three of each, and a "more" under each.
        v.findViewById<View>(R.id.mai014_tab_all).performClick()
        assertTrue(Host.idleUntil { items(v, R.id.mai014_schedule_recycler) == 3 && items(v, R.id.mai014_overlook_recycler) == 3 })
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.schedule_footer).visibility)
        // "More" shows the rest of the upcoming four; at the end no "more" is left.
        v.findViewById<View>(R.id.schedule_footer).performClick()
        assertTrue(Host.idleUntil { items(v, R.id.mai014_schedule_recycler) == 4 })
        assertEquals(View.GONE, v.findViewById<View>(R.id.schedule_footer).visibility)
        // The genre tab while the full list is on top filters it: 野球 has one upcoming, two to catch up.
        tab(main, "野球")
        val w = (Lists.screen(main) as MAI014).requireView()
        assertTrue(Host.idleUntil { items(w, R.id.mai014_schedule_recycler) == 1 && items(w, R.id.mai014_overlook_recycler) == 2 })
    }
}
