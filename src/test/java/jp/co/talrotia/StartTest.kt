/*
 * Checks the start path end to end against the replacement server. Journey launches the app and
 * follows it to the login page, then toHome signs in and reaches MainActivity. The home rows are
 * then read in order, and each non-empty list is paired with the title row before it.
 */
package jp.co.talrotia

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.fragments.MAI001
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start (J02, J04 and J17 together): PRE001 → PRE002 login → MAI019 → MainActivity, home tab MAI001. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherSignsInAndShowsHomeRowsFromTheServer() {
        val journey = Journey()
        journey.launch()
        // The let block calls follow, so the asserted name belongs to the activity started after
        // the launcher, not to the launcher itself.
        assertEquals("PRE002", journey.current.javaClass.simpleName.let { journey.follow().javaClass.simpleName })
        val main = journey.toHome() as androidx.fragment.app.FragmentActivity
        val home = main.supportFragmentManager.fragments.single { it.isVisible } as MAI001
        val rows = home.requireView().findViewById<ViewGroup>(R.id.linear_layout)
        // Each row is a title view followed by its list.
        var title: String? = null
        // A row whose list is absent or empty only updates title and yields null, so its title
        // never reaches filled.
        val filled = (0 until rows.childCount).map { rows.getChildAt(it) }.mapNotNull { row ->
            if ((row.findRecycler()?.adapter?.itemCount ?: 0) > 0) title else { title = journey.texts(row).firstOrNull(); null }
        }
        for (title in listOf("ただいま配信中", "配信予定", "見逃し配信")) assertTrue("$title in $filled", title in filled)
    }

    private fun android.view.View.findRecycler(): RecyclerView? = when (this) {
        is RecyclerView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findRecycler() }
        else -> null
    }
}
