package jp.co.talrotia.legacy

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.fragments.PRG001
import jp.co.talrotia.util.FragmentUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Signs in, starts the app into MainActivity and shows PRG001 by its tag as a caller would. */
internal object Legacy {
    fun main(journey: Journey): FragmentActivity {
        ApiServer.reset()
        Host.logIn(RuntimeEnvironment.getApplication())
        journey.launch()
        return journey.follow() as FragmentActivity
    }

    fun showDetail(main: FragmentActivity, code: String): PRG001 {
        val app = main.application as TalrotiaApplication
        val tag = "detail_${app.navigationId}"
        FragmentUtility.removeFragmentMap(tag, main)
        FragmentUtility.addStackFragment(app.navigationId, tag)
        FragmentUtility.show(tag, main, bundleOf("program_code" to code))
        Host.idle(300)
        return main.supportFragmentManager.fragments.last { it is PRG001 && it.isVisible } as PRG001
    }

    /** The detail has loaded once its play button (licensed) or purchase guide is set up. */
    fun loaded(f: PRG001) = Host.idleUntil {
        f.requireView().findViewById<View>(R.id.prg001_play_btn).hasOnClickListeners() ||
            f.requireView().findViewById<View>(R.id.no_license_layout).isShown
    }

    /** The active network: Wi-Fi, cellular only, or none. */
    fun network(context: Context, transport: Int?) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setDefaultNetworkActive(transport != null)
        if (transport == null) return
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun dialogText(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
}

/** J38: the legacy detail screen PRG001 (tag detail_…). */
@RunWith(RobolectricTestRunner::class)
class PRG001Test {
    @Test
    fun detailFromItsTagWithQualityMitaiShareLinksBookmarksRelatedAndDialogs() {
        val journey = Journey()
        val main = Legacy.main(journey)
        Legacy.network(main, NetworkCapabilities.TRANSPORT_WIFI)
        // P0907 was renamed: the server answers E0145 with P1007 and the screen asks again.
        val f = Legacy.showDetail(main, "P0907")
        assertTrue(Legacy.loaded(f))
        val v = f.requireView()
        assertEquals("リーグ戦 第9節 東京 vs 札幌", v.findViewById<TextView>(R.id.prg001_title).text)

        // Quality: the sheet's "high" row changes the button text.
        v.findViewById<View>(R.id.prg001_quality_btn).performClick()
        Host.idle(300)
        main.supportFragmentManager.findFragmentByTag("QualityDialog")!!.requireView()
            .findViewById<View>(R.id.prg001_quality_high_layout).performClick()
        assertEquals(main.getString(R.string.prg001_quality) + main.getString(R.string.prg001_quality_high),
            v.findViewById<TextView>(R.id.prg001_quality_btn).text)

        // 見たい on, then off: each answered by the server and shown as a snackbar.
        val mitai = v.findViewById<android.widget.ImageView>(R.id.registration)
        for (image in listOf(R.drawable.favorite_selected_button, R.drawable.favorite_unselected_button)) {
            mitai.performClick()
            assertTrue(Host.idleUntil { shadowOf(mitai.drawable).createdFromResId == image })
            main.supportFragmentManager.findFragmentByTag("SnackBarDialog")?.let {
                main.supportFragmentManager.beginTransaction().remove(it).commitNow()
            }
        }

        // Share: the chooser with the program's browser page.
        v.findViewById<View>(R.id.share_button).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("football/jleague/P1007"))

        // Links: the row opens the link in the browser with the tracking query.
        val link = v.findViewById<LinearLayout>(R.id.prg001_link_layout).getChildAt(0) as LinearLayout
        (link.getChildAt(1) as TextView).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.contains("/web/league/?utm_source=App"))

        // Harmless mistake: play while offline → the no-network dialog, no player.
        Legacy.network(main, null)
        v.findViewById<View>(R.id.prg001_play_btn).performClick()
        assertEquals(main.getString(R.string.prg001_no_network_message), Legacy.dialogText())
        // The Wi-Fi-only setting on mobile data → its dialog.
        Legacy.network(main, NetworkCapabilities.TRANSPORT_CELLULAR)
        main.getSharedPreferences("pref", 0).edit().putBoolean("wifi_state", true).commit()
        v.findViewById<View>(R.id.prg001_play_btn).performClick()
        assertEquals(main.getString(R.string.prg001_no_wifi_message), Legacy.dialogText())
        main.getSharedPreferences("pref", 0).edit().putBoolean("wifi_state", false).commit()

        // Bookmarks: open the list, the second chapter plays from 2700 s at the chosen quality.
        v.findViewById<View>(R.id.bookmark_title_layout).performClick()
        val marks = v.findViewById<RecyclerView>(R.id.bookmark_recyclerview)
        marks.measure(0, 0); marks.layout(0, 0, 1000, 1000)
        marks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.bookmark_item).performClick()
        val play = shadowOf(main).nextStartedActivity
        assertEquals("2700", play.getStringExtra("START_TIME"))
        assertTrue(play.getStringExtra("CONTENTS_SRC")!!.endsWith("/high.m3u8"))

        // Related catch-up: a card opens another detail.
        val related = generateSequence(listOf<View>(v.findViewById(R.id.prg001_linear_layout))) { l ->
            l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        assertTrue(Host.idleUntil { (related.adapter?.itemCount ?: 0) > 0 })
        related.measure(0, 0); related.layout(0, 0, 2000, 600)
        related.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_url).performClick()
        Host.idle(300)
        val next = main.supportFragmentManager.fragments.last { it is PRG001 && it.isVisible } as PRG001
        assertTrue(next !== f && Legacy.loaded(next))

        // A program bought by no one shows the purchase guide, which opens the shop page.
        val paid = Legacy.showDetail(main, "P1008")
        assertTrue(Legacy.loaded(paid))
        paid.requireView().findViewById<View>(R.id.no_license_layout).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith(main.getString(R.string.no_license)))
    }
}
