package jp.co.talrotia.lists

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.fragments.MAI011
import jp.co.talrotia.fragments.MAI012
import jp.co.talrotia.fragments.MAI013
import jp.co.talrotia.fragments.MAI017
import jp.co.talrotia.util.FragmentUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the list tests share: the signed-in main screen, taps, and what a list screen shows. */
internal object ListScreens {
    /** The app started as the icon starts it, already signed in: PRE001 → MainActivity (home tab). */
    fun main(before: () -> Unit = {}): FragmentActivity {
        ApiServer.reset()
        val app = RuntimeEnvironment.getApplication()
        Host.prepare(app)
        Host.logIn(app)
        // the three first-run guides already seen
        app.getSharedPreferences("pref", 0).edit().putString("tutorial_guide_one", "true")
            .putString("tutorial_guide_two", "true").putString("tutorial_guide_three", "true").apply()
        before()
        return Journey().toHome() as FragmentActivity
    }

    /** The one list screen on show, once it is of type [T]. */
    inline fun <reified T : Fragment> shown(main: FragmentActivity): T {
        var f: Fragment? = null
        Host.idleUntil { f = main.supportFragmentManager.fragments.singleOrNull { it.isVisible && it.id == R.id.container }; f is T }
        return f as? T ?: error("shown: $f")
    }

    /** Opens a screen by its tag as a caller in MainActivity does (stacked under the current tab). */
    fun showByTag(main: FragmentActivity, tag: String, bundle: Bundle = Bundle()) {
        val app = main.application as TalrotiaApplication
        FragmentUtility.removeFragmentMap(tag, main)
        FragmentUtility.addStackFragment(app.navigationId, tag)
        FragmentUtility.show(tag, main, bundle)
    }

    fun texts(v: View): List<String> = Journey().texts(v)

    /** A list's item count once its adapter holds some (or 0 after [ms]). */
    fun count(list: RecyclerView, ms: Long = 8000): Int {
        Host.idleUntil(ms) { (list.adapter?.itemCount ?: 0) > 0 }
        return list.adapter?.itemCount ?: 0
    }

    /** Rows of a screen built as title + horizontal list (MAI011, MAI015): title → shown item count. */
    fun rows(layout: ViewGroup): Map<String, Int> {
        val out = LinkedHashMap<String, Int>()
        var title = ""
        for (i in 0 until layout.childCount) {
            val row = layout.getChildAt(i)
            if (row is RecyclerView) out[title] = row.adapter?.itemCount ?: 0 else title = texts(row).firstOrNull() ?: ""
        }
        return out
    }

    /** The row at [position] of [list], laid out as on a screen. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row at [position] of [list] where it takes taps (the row or the first part of it with a listener). */
    fun tap(list: RecyclerView, position: Int) = clickable(row(list, position))!!.performClick()

    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    /** The list under the title row of [layout] that starts with [title]. */
    fun list(layout: ViewGroup, title: String): RecyclerView {
        val views = (0 until layout.childCount).map { layout.getChildAt(it) }
        val at = views.indexOfFirst { it !is RecyclerView && texts(it).firstOrNull()?.startsWith(title) == true }
        return views.drop(at + 1).first { it is RecyclerView } as RecyclerView
    }

    /** Taps the title row of [layout] that starts with [title] (its "一覧へ" link). */
    fun header(layout: ViewGroup, title: String) =
        (0 until layout.childCount).map { layout.getChildAt(it) }.first { texts(it).firstOrNull()?.startsWith(title) == true }.performClick()

    /** Whether the paging footer (the last row) of [list] shows its "more" control. */
    fun moreShown(list: RecyclerView) = (row(list, list.adapter!!.itemCount - 1) as ViewGroup).getChildAt(0).visibility == View.VISIBLE
}

/** J22 free tab (MAI011) with its genre tabs, J23 its full list (MAI017), J24 free new programs (MAI012), J25 free schedule (MAI013). */
@RunWith(RobolectricTestRunner::class)
class FreeTabTest {
    private fun freeTab(main: FragmentActivity): MAI011 {
        main.findViewById<View>(R.id.free_program_tab).performClick()
        return ListScreens.shown(main)
    }

    private fun rowsOf(free: Fragment, n: Int): Map<String, Int> {
        val layout = free.requireView().findViewById<ViewGroup>(R.id.linear_layout)
        Host.idleUntil { ListScreens.rows(layout).size >= n }
        return ListScreens.rows(layout)
    }

    @Test
    fun freeTabShowsMemberFreeRowsAndItsGenreTabFiltersThem() {
        val main = ListScreens.main()
        val free = freeTab(main)
        // member-free programs only: live P1001, upcoming P1003/P1004, catch-up P1010/P1007
        assertEquals(mapOf("ライブ配信中" to 1, "配信予定" to 2, "新着番組" to 2), rowsOf(free, 3))
        val tabs = free.requireView().findViewById<TabLayout>(R.id.category_tab)
        assertTrue(tabs.isShown)
        assertEquals(listOf("すべて", "サッカー", "野球"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.view.performClick()
        Host.idle(300)
        assertEquals(mapOf("ライブ配信中" to 1, "配信予定" to 2, "新着番組" to 1), rowsOf(free, 3))
        assertEquals("football", (main.application as TalrotiaApplication).freeTabCategoryCode)
        // the same genre tapped again: no reload, the rows on screen stay as they are
        val layout = free.requireView().findViewById<ViewGroup>(R.id.linear_layout)
        val before = (0 until layout.childCount).map { layout.getChildAt(it) }
        tabs.getTabAt(1)!!.view.performClick()
        Host.idle(1000)
        assertEquals(before, (0 until layout.childCount).map { layout.getChildAt(it) })
    }

    @Test
    fun fullListOpensFromTheFreeTabAndItsGenreTabLeadsBack() {
        val main = ListScreens.main()
        val free = freeTab(main)
        rowsOf(free, 3)
        ListScreens.header(free.requireView().findViewById(R.id.linear_layout), "配信予定")
        val full = ListScreens.shown<MAI017>(main).requireView()
        assertEquals(2, ListScreens.count(full.findViewById(R.id.mai017_schedule_recycler)))
        assertFalse(full.findViewById<View>(R.id.mai017_overlook_recycler).isShown)
        val overlook = full.findViewById<RecyclerView>(R.id.mai017_overlook_recycler)
        // pulled to refresh on this tab, "all" still fetches the list to catch up on
        Lists.pull(full.findViewById(R.id.refreshLayout))
        Host.idle(1000)
        full.findViewById<View>(R.id.mai017_tab_all).performClick()
        assertTrue(Host.idleUntil { overlook.isShown })
        full.findViewById<View>(R.id.mai017_tab_overlook).performClick()
        assertEquals(2, ListScreens.count(overlook))
        assertTrue(overlook.isShown)
        val adapter = overlook.adapter
        full.findViewById<View>(R.id.mai017_tab_overlook).performClick()   // the same tab again: nothing reloads
        Host.idle(500)
        assertSame(adapter, overlook.adapter)
        // picking a genre goes back to the free tab on that genre
        val tabs = full.findViewById<TabLayout>(R.id.category_tab)
        tabs.getTabAt(2)!!.view.performClick()
        val back = ListScreens.shown<MAI011>(main)
        assertEquals(mapOf("新着番組" to 1), rowsOf(back, 1))
        assertEquals("baseball", (main.application as TalrotiaApplication).freeTabCategoryCode)
    }

    @Test
    fun freeNewProgramsShownByTagAreOneGridPage() {
        val main = ListScreens.main()
        main.findViewById<View>(R.id.free_program_tab).performClick()
        ListScreens.showByTag(main, "freeNewProgram_${R.id.free_program_tab}")
        val grid = ListScreens.shown<MAI012>(main).requireView().findViewById<RecyclerView>(R.id.mai012_list)
        assertEquals(2 + 1, ListScreens.count(grid))
        assertFalse(ListScreens.moreShown(grid))   // one page: no "more" at the end
        ListScreens.tap(grid, 0)
        val next = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PRG003::class.java.name, next.component!!.className)
    }

    @Test
    fun freeScheduleShownByTagIsOneGridPage() {
        val main = ListScreens.main()
        main.findViewById<View>(R.id.free_program_tab).performClick()
        ListScreens.showByTag(main, "freeSchedule_${R.id.free_program_tab}")
        val grid = ListScreens.shown<MAI013>(main).requireView().findViewById<RecyclerView>(R.id.mai013_list)
        assertEquals(2 + 1, ListScreens.count(grid))
        assertFalse(ListScreens.moreShown(grid))
    }
}
