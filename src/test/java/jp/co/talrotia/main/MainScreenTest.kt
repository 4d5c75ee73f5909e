/*
 * Drives MainActivity, opened through Journey.openMain, through the bottom tabs, the genre strip,
 * back, the scroll-to-top overlay and the first-start guide. Each test reaches the main screen
 * signed in and, unless told otherwise, with the guide marked as seen. Checks use page and await
 * from the support file, where await waits until the shown non-dialog fragment has the wanted
 * type. openList stacks a home row's full list, which the tab-reselect and back tests then unwind.
 */
package jp.co.talrotia.main

import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI001Category
import jp.co.talrotia.fragments.MAI002
import jp.co.talrotia.fragments.MAI003
import jp.co.talrotia.fragments.MAI011
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen: bottom tabs (J09), genre strip (J10), back (J11), scroll to top (J12), tutorial (J14). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /** Taps a home row's "一覧へ": its full list is stacked on the home tab. */
    private fun openList(home: MAI001) {
        // The label is read from the app's resources, so the tap follows the string the rows
        // actually show.
        val toList = home.getString(R.string.to_list)
        // Home rows load asynchronously, so the test waits until a shown TextView carries the
        // label.
        Host.idleUntil { home.requireView().find { it.isShown && (it as? android.widget.TextView)?.text == toList } != null }
        home.requireView().tapText(toList)
        // A different page on top means the tap stacked the list over home.
        assertNotEquals(home, home.requireActivity().page())
    }

    @Test
    fun bottomTabsShowTheirPagesAndReselectingGoesToTheRoot() { // J09
        val main = Journey().openMain()
        // Each tab tap is followed by await, which fails if the expected page never comes up.
        main.tapTab(R.id.scheduled_tab); main.await<MAI002>()
        main.tapTab(R.id.favorite_tab); main.await<MAI003>()
        main.tapTab(R.id.free_program_tab); main.await<MAI011>()
        main.tapTab(R.id.home_tab)
        // a row's "一覧へ" stacks its list on the home tab; tapping home again goes back to the root
        openList(main.await<MAI001>())
        // With a list stacked on home, tapping home again must bring back the root MAI001.
        main.tapTab(R.id.home_tab)
        main.await<MAI001>()
    }

    @Test
    fun genreStripListsTheCategoriesOpensAGenreAndRemembersIt() { // J10
        val journey = Journey()
        val main = journey.openMain()
        val tabs = main.findViewById<TabLayout>(R.id.category_tab)
        // The strip holds すべて first, then the two genres.
        assertEquals(listOf("すべて", "サッカー", "野球"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.view.performClick()
        // Tab index 2, 野球, shows MAI001Category with the code "baseball".
        assertEquals("baseball", main.await<MAI001Category>().requireArguments().getString("category_code"))
        Host.idleUntil { !main.findViewById<View>(R.id.progressbar_layout).isShown }
        // The test lets loading finish, plus another second, before leaving the app.
        Host.idle(1000)
        // leave the app with back and start it again: the genre comes back
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
        // The relaunch goes through the same journey and follows it to the new MainActivity.
        journey.launch()
        val again = journey.follow() as MainActivity
        assertEquals("baseball", again.await<MAI001Category>().requireArguments().getString("category_code"))
        // Both the genre page and the strip's selected position are restored.
        assertEquals(2, again.findViewById<TabLayout>(R.id.category_tab).selectedTabPosition)
    }

    @Test
    fun backPopsTheStackThenLeavesTheAppAtItsRoot() { // J11
        val main = Journey().openMain()
        openList(main.page() as MAI001)
        // a progress overlay left on screen is cleared by back
        MainActivity.showProgressBar(true, main.findViewById(R.id.progressbar_layout), main)
        main.findViewById<View>(R.id.back_icon).performClick()
        Host.idle(300)
        // One back tap hides the overlay and pops the list, and the activity stays open.
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressbar_layout).visibility)
        assertTrue(main.await<MAI001>().isVisible)
        assertFalse(main.isFinishing)
        // The second back, now at the root, leaves the app.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun scrollToTopOverlayReturnsTheListToItsTop() { // J12
        val main = Journey().openMain()
        val scroll = main.await<MAI001>().requireView().findViewById<NestedScrollView>(R.id.mai001_scrollview)
        val overlay = main.findViewById<View>(R.id.scroll_initialization)
        scroll.scrollTo(0, 400)
        Host.idle(100)
        // A touch-up after the scroll is what makes the overlay appear, as the next two checks
        // expect.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The message reports the actual scroll position, in case scrollTo(0, 400) was clamped to
        // 0.
        assertTrue("scrolled to ${scroll.scrollY}", scroll.scrollY > 0)
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.performClick()
        // The return to the top may be animated, so the test waits for scrollY to reach 0.
        Host.idleUntil { scroll.scrollY == 0 }
        assertEquals(0, scroll.scrollY)
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun firstStartShowsTheThreeGuidePagesThenTheTabsAndCategories() { // J14
        // With the guide unseen, openMain neither saves the guide keys nor waits for MAI001.
        val main = Journey().openMain(tutorialSeen = false)
        val guide = main.findViewById<View>(R.id.tutorial_layout)
        val nav = main.findViewById<View>(R.id.bottom_navigation)
        assertTrue(guide.isShown)
        assertEquals(View.GONE, nav.visibility)
        // Each pair is a guide page's next button and its key suffix; tapping "one" must save a
        // non-empty tutorial_guide_one, and likewise for the rest.
        for ((next, n) in listOf(R.id.tutorial_tab_one_next to "one", R.id.tutorial_tab_two_next to "two", R.id.tutorial_tab_three_next to "three")) {
            assertTrue(main.findViewById<View>(next).isShown)
            main.findViewById<View>(next).performClick()
            assertFalse(prefs.getString("tutorial_guide_$n", "").isNullOrEmpty())
        }
        // After the third page the guide is gone, the bottom tabs are visible, home is shown and
        // the strip holds its three tabs.
        assertFalse(guide.isShown)
        assertEquals(View.VISIBLE, nav.visibility)
        main.await<MAI001>()
        assertEquals(3, main.findViewById<TabLayout>(R.id.category_tab).tabCount)
    }
}
