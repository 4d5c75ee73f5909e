/*
 * Drives the search input screen (MAI018) and the results screen (MAI010) under Robolectric, with
 * the API server reset and a user logged in before each test. Each test reaches MainActivity
 * through `main`, either by the plain home journey or by PRE001 opened with a search link.
 * `results` then waits until MAI010 is the single visible fragment and its progress bar is gone.
 * `titles` reads the card titles from whichever of the two result lists is showing. Analytics are
 * checked through the tracker's last hit and through the events captured by the RecordingAnalytics
 * shadow.
 */
package jp.co.talrotia.search

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.f_scratch.bdash.mobile.analytics.Tracker
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRE001
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.fragments.MAI010
import jp.co.talrotia.fragments.MAI018
import jp.co.talrotia.lists.RecordingAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J48 search input (MAI018) and J49 search results (MAI010) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class SearchTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test method, so each test starts with a fresh Journey
     * and no controllers left over from another test.
     */
    private val journey = Journey()

    @Before
    fun setUp() {
        // Clears server-side state such as tokens and data, so no test depends on what an earlier
        // test did to the server.
        ApiServer.reset()
        Host.logIn(app)
    }

    /** Logged in, from PRE001 (with a link when given) to MainActivity. */
    private fun main(link: String? = null): MainActivity {
        // With no link, the normal route to home is used; the cast fails the test if home is not
        // MainActivity.
        if (link == null) return journey.toHome() as MainActivity
        Host.prepare(app)
        // The search link goes in as the intent data, and PRE001 is left to route it; `follow`
        // returns the activity PRE001 starts next.
        journey.start(Intent(app, PRE001::class.java).setData(Uri.parse(link)))
        return journey.follow() as MainActivity
    }

    /**
     * `single` throws when no fragment or more than one fragment is visible, so a screen change
     * that has not finished fails here instead of returning the wrong fragment.
     */
    private fun MainActivity.shown(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    /** The results once both searches have answered. */
    private fun MainActivity.results(): MAI010 {
        // The safe-call chain keeps the condition false while another fragment is still shown. The
        // extra 300 ms lets the lists bind and lay out their cards after loading ends.
        Host.idleUntil { (shown() as? MAI010)?.requireView()?.findViewById<View>(R.id.progress_bar)?.visibility == View.GONE }
        Host.idle(300)
        return shown() as MAI010
    }

    /**
     * `requireView` throws if the fragment has no view yet, so this is only valid after the
     * fragment has been created and shown.
     */
    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    /**
     * Hidden lists are skipped. `childCount` counts only laid-out child views, not adapter items,
     * so titles come in screen order, with the schedule list before the overlook list. Each child
     * must contain a `common_title` TextView or this throws.
     */
    private fun MAI010.titles(): List<String> = listOf(R.id.mai010_schedule_recycler, R.id.mai010_overlook_recycler)
        .map { view(it) as RecyclerView }.filter { it.isShown }
        .flatMap { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.common_title).text.toString() } }

    @Test
    fun searchIconOpensInputAndAWordOpensItsResults() {
        val main = main()
        main.findViewById<View>(R.id.search_icon).performClick()
        Host.idle(300)
        val input = main.shown() as MAI018
        // Opening the input screen must log a hit whose screenName is the search screen constant.
        assertEquals(JODParam.JODAPP_SCREEN_NAME_SEARCH, Tracker.getInstance(app).hits.last()["screenName"])
        val field = input.view(R.id.search_edittext) as EditText
        // A whitespace-only query must not search. The `assertSame` below shows the same input
        // fragment is still shown.
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.idle(300)
        assertSame(input, main.shown())
        field.setText("abc")
        // The clear button must empty the field, here after "abc" was typed.
        input.view(R.id.search_text_clear).performClick()
        assertEquals("", field.text.toString())
        field.setText("東京")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = main.results()
        // The results header repeats the query as typed.
        assertEquals("東京", (results.view(R.id.mai010_title) as TextView).text.toString())
        assertEquals(listOf("リーグ戦 第10節 東京 vs 大阪", "リーグ戦 第9節 東京 vs 札幌"), results.titles())
    }

    @Test
    fun searchLinkShowsTabsNarrowsAndOpensCards() {
        // Search arrives as a link through PRE001 instead of the input screen. The "リーグ戦" query
        // matches three programs across both lists.
        val main = main("https://x/app/search?query=リーグ戦")
        val results = main.results()
        assertEquals(listOf("リーグ戦 第10節 東京 vs 大阪", "リーグ戦 第10節 名古屋 vs 福岡", "リーグ戦 第9節 東京 vs 札幌"), results.titles())
        // The schedule tab hides the overlook list and leaves only the schedule grid.
        results.view(R.id.mai010_tab_schedule).performClick()
        Host.idle(300)
        val grid = results.view(R.id.mai010_schedule_recycler) as RecyclerView
        assertEquals(false, results.view(R.id.mai010_overlook_recycler).isShown)
        assertEquals(3, grid.adapter!!.itemCount) // two cards and the footer
        // Child 1 is the second card (the footer comes last), and tapping it starts a detail
        // activity with that card's program_code.
        grid.getChildAt(1).performClick()
        assertEquals("P1003", shadowOf(main).nextStartedActivity.getStringExtra("program_code"))
        // Returns to the all tab before narrowing, so the narrowed result below is read from the
        // full view.
        results.view(R.id.mai010_tab_all).performClick()

        // narrowing: サッカー / リーグ戦 (from the API) / first delivery
        results.view(R.id.mai010_narrow).performClick()
        // The 1000 ms idle gives the narrowing panel time to open and its genre list time to load.
        Host.idle(1000)
        (results.view(R.id.genre_spinner) as android.widget.Spinner).setSelection(1)
        val sub = results.view(R.id.subgenre_spinner) as android.widget.Spinner
        // The subgenre spinner only appears after a genre is chosen, because its entries are
        // loaded for that genre.
        Host.idleUntil { sub.isShown }
        assertEquals(3, sub.adapter.count)
        sub.setSelection(1)
        results.view(R.id.checkbox_first).performClick()
        results.view(R.id.narrow_result).performClick()
        // Applying genre, subgenre and first delivery together leaves one program.
        assertEquals(listOf("リーグ戦 第10節 名古屋 vs 福岡"), main.results().titles())
        // The last `jodapp_search_filter` event is checked. Its bundle must carry the chosen
        // category and group codes, and "1" for the first-delivery box.
        val filter = RecordingAnalytics.events.last { it.first == "jodapp_search_filter" }.second
        assertEquals(listOf("football", "jleague", "1"), listOf("category_code", "program_group_code", "op_first_delivery").map { filter.getString(it) })

        // "…" sheet and its share
        val list = results.view(R.id.mai010_schedule_recycler) as RecyclerView
        // The "…" button on the first card opens a sheet tagged "FavoriteDialog". The wait covers
        // the moment before its view exists.
        list.getChildAt(0).findViewById<View>(R.id.common_favorite).performClick()
        Host.idleUntil { main.supportFragmentManager.findFragmentByTag("FavoriteDialog")?.view != null }
        main.supportFragmentManager.findFragmentByTag("FavoriteDialog")!!.view(R.id.favorite_share).performClick()
        val share = shadowOf(main).nextStartedActivity
        // Share goes through a chooser, and the real send intent is inside EXTRA_INTENT. Its text
        // must end with the category/group/program path of the card.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("football/jleague/P1003"))
    }

    @Test
    fun aWordWithNoMatchShowsTheEmptyView() {
        // A query the server has no match for.
        val main = main("https://x/app/search?query=該当なし")
        val results = main.results()
        assertEquals(emptyList<String>(), results.titles())
        // With no titles, the empty layout is the visible content.
        assertTrue(results.view(R.id.empty_display_layout).isShown)
        // its link opens the schedule page in the browser
        results.view(R.id.empty_link).performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The link URL is the `empty_link_url` resource with a `utm_source=App` query appended,
        // opened with ACTION_VIEW so it leaves the app.
        assertTrue(page.dataString!!.startsWith(main.getString(R.string.empty_link_url) + "?utm_source=App"))
    }
}
