/*
 * Checks the program group top page (MAI015) and its full list (MAI016). The first test takes the
 * second genre tab, opens that genre's first group and checks the group's rows, header title and
 * background image. It then opens a sibling group, and from that group's upcoming header it opens
 * the full list. The second test opens both pages by tag without group codes and expects their
 * empty layouts.
 */
package jp.co.talrotia.lists

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI001Category
import jp.co.talrotia.fragments.MAI015
import jp.co.talrotia.fragments.MAI016
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J30 program group top (MAI015) and J31 its full list (MAI016). */
@RunWith(RobolectricTestRunner::class)
class ProgramGroupTest {
    @Test
    fun groupTopFromTheGenreTabShowsHeaderRowsAndSiblingsAndOpensItsFullList() {
        val main = ListScreens.main()
        // In the strip すべて, サッカー, 野球, index 1 is サッカー.
        main.findViewById<TabLayout>(R.id.category_tab).getTabAt(1)!!.view.performClick()
        val genre = ListScreens.shown<MAI001Category>(main).requireView().findViewById<ViewGroup>(R.id.linear_layout)
        // A missing 番組一覧 row counts as 0, so this keeps waiting until the row exists and holds at
        // least one group.
        Host.idleUntil { (ListScreens.rows(genre)["番組一覧"] ?: 0) > 0 }
        ListScreens.tap(ListScreens.list(genre, "番組一覧"), 0)
        val top = ListScreens.shown<MAI015>(main).requireView()
        val rows = top.findViewById<ViewGroup>(R.id.linear_layout)
        // The test waits on 番組一覧, the row it expects last; the comment below lists what each row
        // holds.
        Host.idleUntil { (ListScreens.rows(rows)["番組一覧"] ?: 0) > 0 }
        // live P1001, upcoming P1003, catch-up P1007, and the genre's other group
        assertEquals(mapOf("ライブ配信中" to 1, "配信予定" to 1, "新着番組" to 1, "番組一覧" to 1), ListScreens.rows(rows))
        assertEquals("リーグ戦", top.findViewById<TextView>(R.id.header_title).text.toString())
        // The background image is loaded asynchronously, so the test waits until the ImageView has
        // a drawable.
        assertTrue(Host.idleUntil { top.findViewById<ImageView>(R.id.header_img_background).drawable != null })
        // a sibling group opens its own top page
        ListScreens.tap(ListScreens.list(rows, "番組一覧"), 0)
        // The sibling's page is told apart from the first by view identity, since both are MAI015.
        Host.idleUntil { ListScreens.shown<MAI015>(main).requireView() !== top }
        val sibling = ListScreens.shown<MAI015>(main).requireView()
        assertEquals("代表戦", sibling.findViewById<TextView>(R.id.header_title).text.toString())
        val rows2 = sibling.findViewById<ViewGroup>(R.id.linear_layout)
        Host.idleUntil { (ListScreens.rows(rows2)["番組一覧"] ?: 0) > 0 }
        // The sibling group has no live row: two upcoming programs, one catch-up program and one
        // other group.
        assertEquals(mapOf("配信予定" to 2, "新着番組" to 1, "番組一覧" to 1), ListScreens.rows(rows2))
        // J31: its upcoming header opens the full list on the upcoming tab, one page
        ListScreens.header(rows2, "配信予定")
        val full = ListScreens.shown<MAI016>(main).requireView()
        // Two upcoming programs here, and the footer below is not shown, since they fit on one
        // page.
        assertEquals(2, ListScreens.count(full.findViewById(R.id.mai016_schedule_recycler)))
        // On the upcoming tab the catch-up list is not shown.
        assertFalse(full.findViewById<View>(R.id.mai016_overlook_recycler).isShown)
        assertFalse(full.findViewById<View>(R.id.schedule_footer).isShown)
    }

    @Test
    fun groupPagesWithoutCodesShowTheEmptyLayout() {
        val main = ListScreens.main()
        // No bundle is passed, so the group top has no group code.
        ListScreens.showByTag(main, "programGroupTop_${R.id.home_tab}")
        assertTrue(ListScreens.shown<MAI015>(main).requireView().findViewById<View>(R.id.empty_display_layout).isShown)
        // The detail tag has nothing after its underscore, and the bundle sets only the tab, with
        // no group code.
        ListScreens.showByTag(main, "programGroupDetail_", bundleOf("tab_menu" to "schedule"))
        assertTrue(ListScreens.shown<MAI016>(main).requireView().findViewById<View>(R.id.empty_display_layout).isShown)
    }
}
