/*
 * Exercises casting from the program screen PRG003 through a cast framework the test drives with
 * setReceiverAvailable and reads back through load options and sent messages. Every test starts
 * with openProgramAndConnect, which resets the server, logs in and reaches home. It then makes a
 * receiver appear, opens the given program's card through tapCard and picks the receiver in the
 * route chooser. So each test begins connected, with PRG003 on screen. The cast and client getters
 * look the session up again on every access.
 */
package jp.co.talrotia.cast

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.mivezo.cast.lib.dialog.CustomMediaRouteChooserDialogFragment
import com.mivezo.cast.lib.expandedcontrols.ExpandedControlsActivity
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J43/J44: casting a program from PRG003 to the stand-in receiver, and the expanded controls. */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    /**
     * Shared by the helper and each test, so follow and toHome work on one activity stack.
     */
    private val journey = Journey(::println)
    private val cast get() = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
    /**
     * currentCastSession is dereferenced here, so client can only be read while a session is
     * connected.
     */
    private val client get() = cast.sessionManager.currentCastSession.remoteMediaClient

    /** Home (no receiver: no cast button) → a receiver appears → the program's card → PRG003 → its cast button → the chooser lists the receiver → picked. */
    private fun openProgramAndConnect(code: String): Activity {
        apiserver.ApiServer.reset()
        Host.logIn(RuntimeEnvironment.getApplication())
        val main = journey.toHome()
        // 初回のチュートリアルを閉じる
        for (id in listOf(R.id.tutorial_tab_one_next, R.id.tutorial_tab_two_next, R.id.tutorial_tab_three_next)) main.findViewById<View>(id).performClick()
        val button = main.findViewById<View>(R.id.cast)
        assertEquals(CastState.NO_DEVICES_AVAILABLE, cast.castState)
        assertEquals(View.GONE, button.visibility)
        // Availability changes the cast state and the button at once; the asserts right after run
        // with no idling in between.
        cast.setReceiverAvailable(true)
        assertEquals(CastState.NOT_CONNECTED, cast.castState)
        assertEquals(View.VISIBLE, button.visibility)
        // tapCard returns false until the home rows hold the program's card, so idleUntil retries
        // it after each looper pass.
        assertTrue(Host.idleUntil { tapCard(main.window.decorView, code) })
        val prg = journey.follow()
        assertTrue(Host.idleUntil { prg.findViewById<View>(R.id.player_header_cast_button).isShown })
        prg.findViewById<View>(R.id.player_header_cast_button).performClick()
        var chooser: CustomMediaRouteChooserDialogFragment? = null
        // The chooser is a dialog fragment that appears later, so the fragment list is polled;
        // chooser is a var because the lambda assigns it.
        assertTrue(Host.idleUntil { chooser = (prg as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CustomMediaRouteChooserDialogFragment>().firstOrNull(); chooser != null })
        val routes = chooser!!.dialog!!.findViewById<ListView>(androidx.mediarouter.R.id.mr_chooser_list)
        // Exactly one route is expected: the receiver made available above.
        assertTrue(Host.idleUntil { routes.adapter?.count == 1 })
        assertEquals("Cast receiver", (routes.adapter.getItem(0) as MediaRouter.RouteInfo).name)
        // Clicking the adapter's own row view selects the route as a tap would; the state must
        // read CONNECTED right after, without idling.
        routes.performItemClick(routes.adapter.getView(0, null, routes), 0, 0)
        assertEquals(CastState.CONNECTED, cast.castState)
        // A short idle lets work queued by the selection run before the caller's first click.
        Host.idle(300)
        return prg
    }

    @Test
    fun bookmarkWhileConnectedLoadsTheProgramOnTheReceiver() {
        val prg = openProgramAndConnect("P1007")
        prg.findViewById<View>(R.id.bookmark_title_layout).performClick()
        val bookmarks = prg.findViewById<RecyclerView>(R.id.bookmark_recyclerview)
        // Waits for more than one bookmark, because position 1 is tapped below.
        Host.idleUntil { (bookmarks.adapter?.itemCount ?: 0) > 1 }
        bookmarks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.bookmark_item).performClick() // 後半 (2700 s)
        Host.idle(300)
        val info = client.mediaInfo
        assertTrue(info.contentId, info.contentId.endsWith("/hls/vP1007/auto.m3u8"))
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.streamType)
        assertEquals("リーグ戦 第9節 東京 vs 札幌", info.metadata.getString(MediaMetadata.KEY_TITLE))
        assertTrue(info.metadata.images.first().url.toString().contains("P1007"))
        // 2700 s from the second bookmark, in milliseconds: 2 700 000.
        assertEquals(2700_000L, client.mediaLoadOptions.playPosition)
        assertTrue(client.mediaLoadOptions.customData.getString("beaconUrl").contains("/beacon"))
        // The session records the messages sent on this namespace; the last one must be the skin
        // setup carrying idleScreenInterval.
        val skin = cast.sessionManager.currentCastSession.getSentMessages("urn:x-cast:jp.uliza.cast.mediaplayer")
        assertTrue(skin.toString(), skin.last().contains("\"setSkin\"") && skin.last().contains("idleScreenInterval"))
        // Only the intent for the expanded controls is checked here; the activity itself is not
        // started.
        assertEquals(ExpandedControlsActivity::class.java.name, shadowOf(prg).nextStartedActivity.component!!.className)
    }

    @Test
    fun expandedControlsSkipTenSecondsAndCloseWhenTheSessionEnds() {
        val prg = openProgramAndConnect("P1009")
        // Play while connected asks for the expanded controls, which follow then starts.
        prg.findViewById<View>(R.id.info_play_btn).performClick()
        val controls = journey.follow()
        // before is read once; button_2 must move forward by 10 s and button_1 back by 10 s, so
        // the position ends near before again, with 500 ms of slack for time passing.
        val before = client.approximateStreamPosition
        controls.findViewById<View>(R.id.button_2).performClick()
        assertTrue(client.approximateStreamPosition - before in 10_000L..10_500L)
        controls.findViewById<View>(R.id.button_1).performClick()
        assertTrue(client.approximateStreamPosition - before in 0L..500L)
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.cast_seek_bar).visibility)
        // Ending the route ends the cast session; the controls activity must then finish by
        // itself.
        MediaRouter.getInstance(prg).unselect(MediaRouter.UNSELECT_REASON_STOPPED) // the controller dialog's stop
        Host.idle(300)
        assertTrue(controls.isFinishing)
        assertNull(cast.sessionManager.currentCastSession)
    }

    @Test
    fun liveStreamHidesTheSeekBarAndSkips() {
        val prg = openProgramAndConnect("P1001")
        prg.findViewById<View>(R.id.info_play_btn).performClick()
        // Picking the live entry of the start-position menu is what sends the program with a live
        // stream type.
        prg.findViewById<View>(R.id.start_position_menu_live).performClick()
        val controls = journey.follow()
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, client.mediaInfo.streamType)
        for (id in listOf(R.id.cast_seek_bar, R.id.button_1, R.id.button_2)) assertEquals(View.INVISIBLE, controls.findViewById<View>(id).visibility)
    }

    /** Taps the picture of [code]'s card in a home row (the cards show only pictures). */
    private fun tapCard(v: View, code: String): Boolean {
        // Children are searched before v itself, and the first successful tap stops the search.
        if (v is ViewGroup && (0 until v.childCount).any { tapCard(v.getChildAt(it), code) }) return true
        val adapter = (v as? RecyclerView)?.adapter ?: return false
        // Card data is read by reflection from the adapter's private mList. An adapter without
        // that field, or with a value that is not a List, gives null through runCatching and is
        // skipped.
        val list = runCatching { adapter.javaClass.getDeclaredField("mList").apply { isAccessible = true }.get(adapter) as List<*> }.getOrNull()
        // Only ProgramLiveList items match; a -1 from indexOfFirst becomes null and means the card
        // is not in this list.
        val i = list?.indexOfFirst { (it as? ProgramLiveList)?.code == code }?.takeIf { it >= 0 } ?: return false
        v.scrollToPosition(i)
        // The scroll takes effect only at layout, so the view is measured and laid out again at
        // its own bounds; without this, the holder for i may be null.
        v.measure(0, 0); v.layout(v.left, v.top, v.right, v.bottom)
        // Gives false when there is no holder or no image_url view, so the caller's idleUntil
        // tries again.
        return v.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(R.id.image_url)?.performClick() == true
    }
}
