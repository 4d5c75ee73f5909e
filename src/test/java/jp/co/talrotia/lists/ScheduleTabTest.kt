package jp.co.talrotia.lists

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI002
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** J20 schedule tab (MAI002): genre spinner, date strip from today, the chosen date's list. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTabTest {
    private fun programs(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.common_title)?.text?.toString()
    }

    @After
    fun forgetAddedPrograms() = ApiServer.reset()

    @Test
    fun todayWithLiveThenAnEmptyDateThenAGenre() {
        val main = Lists.start()
        Lists.tab(main, R.id.scheduled_tab)
        val v = (Lists.screen(main) as MAI002).requireView()
        val list = v.findViewById<RecyclerView>(R.id.mai002_recyclerview)
        assertTrue(Host.idleUntil { programs(list).isNotEmpty() })
        // The strip starts today; today's list opens with the programs live now; one page: no "もっと見る".
        val strip = v.findViewById<RecyclerView>(R.id.mai002_calendar_list)
        assertEquals("今日", strip.getChildAt(0).findViewById<TextView>(R.id.mai002_calendar_date_of_week).text)
        assertTrue(strip.adapter!!.itemCount >= 7)
        assertEquals(setOf("リーグ戦 第10節 東京 vs 大阪", "プロ野球 横浜 vs 広島"), programs(list).take(2).toSet())
        assertEquals(View.GONE, list.getChildAt(list.childCount - 1).findViewById<View>(R.id.common_footer).visibility)

        // Five days on nothing is scheduled: the empty view.
        strip.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertTrue(Host.idleUntil { v.findViewById<View>(R.id.empty_display_layout).visibility == View.VISIBLE })

        // Genre 野球: the strip starts again from today, its program live now first, then 51 added for
        // later today: a page of 50, then もっと見る appends the last one, and the live one not again.
        val now = LocalDateTime.now()
        val at = maxOf(now.plusMinutes(30), now.toLocalDate().atTime(4, 30)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        for (i in 1..51) ApiServer.addProgram("""{"code":"P2$i","id":${2000 + i},"group":"npb","name":"練習試合 $i","live_start":"$at","live_end":"$at","ops":["live"]}""")
        v.findViewById<Spinner>(R.id.mai002_spinner).setSelection(2)
        assertTrue(Host.idleUntil { list.adapter?.itemCount == 52 })
        assertEquals("プロ野球 横浜 vs 広島", programs(list).first())
        list.scrollToPosition(51)
        Host.idle(100)
        list.findViewHolderForAdapterPosition(51)!!.itemView.findViewById<View>(R.id.common_footer).performClick()
        assertTrue(Host.idleUntil { list.adapter!!.itemCount != 52 })
        assertEquals(53, list.adapter!!.itemCount)
    }
}
