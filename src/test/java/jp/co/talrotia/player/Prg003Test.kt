package jp.co.talrotia.player

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.Activity.PRG003.ResultContract.Results
import jp.co.talrotia.Host
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.fragments.EllipsisMenuDialogFragment
import jp.co.talrotia.fragments.ItemListDialogFragment
import jp.co.talrotia.fragments.MAI001
import jp.co.talrotia.fragments.MAI014
import jp.co.talrotia.fragments.MAI015
import jp.co.talrotia.fragments.PRG003SettingsMenuDialogFragment
import jp.co.talrotia.fragments.QualityDialogFragment
import jp.co.talrotia.fragments.QualitySnackBarDialogFragment
import jp.co.talrotia.fragments.SnackBarDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Program detail and player (PRG003), opened from a program card on the main screen (J32–J37, J40–J42, J46). */
@RunWith(RobolectricTestRunner::class)
class Prg003Test {
    private val d = Prg003Driver()

    private fun page() = d.main.supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container }

    /** J32: each result PRG003 returns takes MainActivity where its launcher callback says. */
    @Test
    fun openProgramAndReturn() {
        d.home()
        // Back (the harmless mistake) returns Close: the home page stays.
        var prg = d.open("P1007")
        assertEquals("P1007", prg.viewModel.programCode)
        prg.onBackPressedDispatcher.onBackPressed()
        assertEquals(Results.Close, d.returnResult(prg))
        assertTrue(page() is MAI001)
        // The "→" of the related row opens that list screen with its tab menu.
        prg = d.open("P1007")
        prg.binding.liveProgramsRightButton.performClick()
        assertEquals(Results.TransitionToOther("homeProgramDetail_", null, "overlook"), d.returnResult(prg))
        Host.idleUntil { page() is MAI014 }
        assertEquals("overlook", page()!!.arguments?.getString("tab_menu"))
        assertEquals(View.VISIBLE, d.main.findViewById<View>(R.id.category_tab).visibility)
        // A deep-linked program that cannot be loaded resets to home.
        d.main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.scheduled_tab
        prg = d.open("P9999", "https://example.com/program/P9999")
        assertEquals(Results.TransitionToHomeAndReset, d.returnResult(prg))
        assertEquals(R.id.home_tab, d.main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        Host.idleUntil { page() is MAI001 }
        assertTrue(page() is MAI001)
    }

    /** J33: title, thumbnail, labels, dates, text with 続きを読む, links; E0145 loads the new code; an unknown code shows the error. */
    @Test
    fun detailShowsTheProgram() {
        d.home()
        var prg = d.open("P1001")
        val b = prg.binding
        assertEquals("リーグ戦 第10節 東京 vs 大阪", b.title.text.toString())
        Host.idleUntil { b.playerThumbnail.drawable is BitmapDrawable }
        assertTrue(b.playerThumbnail.isShown && b.playerThumbnail.drawable is BitmapDrawable)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(b.info1LabelLive, b.info1LabelFree, b.info1LabelMemberFree).map { it.visibility })
        assertTrue(b.dateText.text.startsWith("配信日：") && b.dateText.text.endsWith("～"))
        assertEquals("前節首位の東京が\n大阪を迎える", b.contentText.text.toString())
        assertTrue(b.contentExpend.isShown)
        b.contentExpend.performClick()
        Host.idle(300)
        assertEquals(View.GONE, b.contentExpend.visibility)
        assertEquals(Int.MAX_VALUE, b.contentText.maxLines)
        prg.onBackPressedDispatcher.onBackPressed()
        d.returnResult(prg)
        // A replaced code (E0145) loads the program that replaced it; its link opens in the browser.
        prg = d.open("P0907")
        assertEquals("P1007", prg.viewModel.programCode)
        assertEquals("リーグ戦 第9節 東京 vs 札幌", prg.binding.title.text.toString())
        views<TextView>(prg.binding.linkLayout).single { it.text == "大会公式" }.performClick()
        val link = shadowOf(prg).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("http://localhost:18080/web/league/?utm_source=App&utm_medium=programdetail&utm_campaign=js_App_programdetail", link.dataString)
        prg.onBackPressedDispatcher.onBackPressed()
        d.returnResult(prg)
        // An unknown code shows the server's error.
        prg = d.open("P9999")
        assertEquals("番組が見つかりません", shownMessage())
        assertNull(prg.viewModel.detailEntity)
    }

    /** J34: a licensed program plays its playlist with play/pause, seek bar and time, skips; live has the start-position menu. */
    @Test
    fun playProgramInThePlayer() {
        d.home()
        var prg = d.open("P1007")
        // Wi-Fi-only playback while on mobile data (the harmless mistake): a dialog instead of the player.
        val cm = prg.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        })
        d.prefs.edit().putBoolean("wifi_state", true).commit()
        prg.binding.infoPlayBtn.performClick()
        assertEquals(prg.getString(R.string.prg001_no_wifi_message), shownMessage())
        assertFalse(prg.viewModel.isEnablePlayer)
        d.prefs.edit().putBoolean("wifi_state", false).commit()
        d.play(prg)
        val b = prg.binding
        val player = prg.valsaFen.player
        assertTrue(b.playerAreaLayout.isShown)
        assertEquals(prg.viewModel.playerListEntity!!.playlistUrl.auto, player.source.sources[0].src)
        assertTrue(player.source.sources[0].src.endsWith("/hls/vP1007/auto.m3u8"))
        assertEquals("01:30:00", b.portraitDurationTime.text.toString())
        // Pause and play again.
        b.portraitPlayButton.performClick()
        Host.idle(200)
        assertTrue(player.isPaused)
        assertEquals(R.drawable.prg003_player_play_portrait, shadowOf(b.portraitPlayButton.drawable).createdFromResId)
        b.portraitPlayButton.performClick()
        assertFalse(player.isPaused)
        // The seek bar seeks by its share of the duration; the time shows the position.
        b.portraitPlaySeekbar.progress = 50
        shadowOf(b.portraitPlaySeekbar).onSeekBarChangeListener.onStopTrackingTouch(b.portraitPlaySeekbar)
        Host.idle(200)
        assertEquals(2700.0, player.currentTime, 3.0)
        assertTrue(b.portraitCurrentTime.text.startsWith("45:0"))
        assertEquals(50, b.portraitPlaySeekbar.progress)
        b.portraitForwardSkip60Button.performClick()
        b.portraitBackSkip10Button.performClick()
        assertEquals(2750.0, player.currentTime, 3.0)
        prg.onBackPressedDispatcher.onBackPressed()
        d.returnResult(prg)
        // Live: play asks where to start; at the live edge skipping forward is off.
        prg = d.open("P1001")
        prg.binding.infoPlayBtn.performClick()
        Host.idle(300)
        assertTrue(prg.binding.startPositionMenuArea.isShown)
        assertFalse(prg.viewModel.isEnablePlayer)
        prg.binding.startPositionMenuLive.performClick()
        Host.idleUntil { prg.valsaFen.player.seekable.length() > 0 }
        Host.idle(500)
        assertEquals(View.GONE, prg.binding.startPositionMenuArea.visibility)
        assertEquals(View.VISIBLE, prg.binding.portraitLiveImg.visibility)
        assertEquals(View.INVISIBLE, prg.binding.portraitForwardSkip10Button.visibility)
        prg.binding.portraitBackSkip60Button.performClick()
        Host.idle(300)
        assertEquals(View.VISIBLE, prg.binding.portraitForwardSkip10Button.visibility)
    }

    /** J42: a program that needs a purchase shows the purchase guide instead of play; a tap opens the guide in the browser. */
    @Test
    fun purchaseGuideForAnUnlicensedProgram() {
        d.home()
        val prg = d.open("P1002")
        val b = prg.binding
        assertTrue(b.noLicenseLayout.isShown)
        assertFalse(b.infoPlayBtn.isShown)
        assertNull(prg.viewModel.playerListEntity)
        b.noLicenseLayout.performClick()
        val guide = shadowOf(prg).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, guide.action)
        assertEquals(prg.getString(R.string.no_license) + "?utm_source=App&utm_medium=purchasebutton&utm_campaign=js_App_Android_purchasebutton", guide.dataString)
        // No browser on the device (the harmless mistake): the tap is caught, the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        b.noLicenseLayout.performClick()
        assertNull(shadowOf(prg).nextStartedActivity)
        assertFalse(prg.isFinishing)
    }

    /** J35: the bookmark list, the floating and the modal chapter skip jump the player to a chapter's start. */
    @Test
    fun chaptersAndBookmarksJump() {
        d.home()
        val prg = d.open("P1007")
        val b = prg.binding
        b.bookmarkTitleLayout.performClick()
        Host.idle(300)
        assertTrue(b.bookmarkRecyclerview.isShown)
        tapRow(b.bookmarkRecyclerview, "後半")
        Host.idleUntil { prg.valsaFen.player.seekable.length() > 0 }
        assertTrue(prg.viewModel.isEnablePlayer)
        assertEquals(2700.0, prg.valsaFen.player.currentTime, 3.0)
        // The first play shows the floating chapter skip.
        assertTrue(b.floatingChapterSkipArea.isShown)
        tapRow(b.floatingChapterSkipBookmarks, "前半")
        assertEquals(0.0, prg.valsaFen.player.currentTime, 3.0)
        assertEquals(View.GONE, b.floatingChapterSkipArea.visibility)
        // Tapping beside the modal chapter list (the harmless mistake) only closes it.
        b.playerChapterButton.performClick()
        Host.idle(300)
        assertTrue(b.modalFloatingChapterSkipArea.isShown)
        b.modalFloatingChapterSkipBg.performClick()
        Host.idle(300)
        assertEquals(View.GONE, b.modalFloatingChapterSkipArea.visibility)
        assertTrue(prg.valsaFen.player.currentTime < 60)
        b.playerChapterButton.performClick()
        Host.idle(300)
        tapRow(b.modalFloatingChapterSkipBookmarks, "後半")
        assertEquals(2700.0, prg.valsaFen.player.currentTime, 3.0)
        assertEquals(View.GONE, b.modalFloatingChapterSkipArea.visibility)
    }

    /** J36: a live program shows the other live programs and its sport's groups; a program reopens PRG003, a group opens its screen. */
    @Test
    fun relatedProgramsAndGroups() {
        d.home()
        var prg = d.open("P1001")
        val b = prg.binding
        assertTrue(b.liveProgramsLayout.isShown)
        assertEquals(prg.getString(R.string.liveProgram), b.liveProgramsTitle.text.toString())
        val live = prg.viewModel.livePrograms!!.list!!
        assertTrue(live.all { it.op_live == 1 })
        assertEquals(listOf("リーグ戦", "代表戦"), prg.viewModel.programGroupsByCategory!!.map { it.program_group_name })
        layOut(b.liveProgramsRecyclerview)
        b.liveProgramsRecyclerview.findViewHolderForAdapterPosition(live.indexOfFirst { it.code == "P1002" })!!.itemView.findViewById<View>(R.id.image_url).performClick()
        assertEquals(Results.TransitionToPrg003("P1002"), d.returnResult(prg))
        prg = d.journey.follow() as PRG003
        Host.idleUntil { (prg.binding.programgroupsRecyclerview.adapter?.itemCount ?: 0) > 0 }
        assertEquals("プロ野球 横浜 vs 広島", prg.binding.title.text.toString())
        tapRow(prg.binding.programgroupsRecyclerview, "プロ野球")
        assertEquals(Results.TransitionToProgramGroup("baseball", "野球", "npb", "プロ野球"), d.returnResult(prg))
        Host.idleUntil { page() is MAI015 }
        assertEquals("npb", page()!!.arguments?.getString("program_group_code"))
    }

    /** J37: play, pause and stop are registered with their position (history); 15 minutes of play store the day. */
    @Test
    fun viewingProgressIsRegistered() {
        d.home()
        val prg = d.open("P1007")
        d.play(prg)
        runFor(Duration.ofMinutes(10))
        prg.binding.portraitPlayButton.performClick()
        // Paused before 15 minutes of play (the harmless mistake): no play day yet.
        runFor(Duration.ofMinutes(10))
        assertNull(d.prefs.getString("realPlayDate", null))
        prg.binding.portraitPlayButton.performClick()
        runFor(Duration.ofMinutes(6))
        Host.idle(500)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(Date())
        assertTrue(d.prefs.getString("realPlayDate", null)!!.contains(today))
        val position = prg.valsaFen.player.currentTime.toInt()
        prg.onBackPressedDispatcher.onBackPressed()
        d.returnResult(prg)
        val app = RuntimeEnvironment.getApplication() as TalrotiaApplication
        val history = ApiServiceImp.service_tab.getResumeList(app.getString(R.string.api_key), app.apiToken, 11).execute().body()!!.list
        assertEquals(position.toDouble(), history.single { it.programCode == "P1007" }.timeline.toDouble(), 2.0)
    }

    /** J40: the ellipsis menu's quality changes the playlist and the success sheet says so; none without a licence. */
    @Test
    fun qualityChangesThePlaylist() {
        d.home()
        // Without a licence (the harmless mistake) the quality sheet does not open.
        var prg = d.open("P1002")
        prg.binding.leaderButton.performClick()
        prg.dialog<EllipsisMenuDialogFragment>()!!.requireView().findViewById<View>(R.id.ellipsis_menu_quality).performClick()
        assertNull(prg.dialog<QualityDialogFragment>(500))
        prg.onBackPressedDispatcher.onBackPressed()
        d.returnResult(prg)
        prg = d.open("P1007")
        d.play(prg)
        val at = prg.valsaFen.player.currentTime
        prg.binding.leaderButton.performClick()
        prg.dialog<EllipsisMenuDialogFragment>()!!.requireView().findViewById<View>(R.id.ellipsis_menu_quality).performClick()
        prg.dialog<QualityDialogFragment>()!!.requireView().findViewById<View>(R.id.prg001_quality_low_layout).performClick()
        prg.supportFragmentManager.executePendingTransactions()
        assertTrue(prg.supportFragmentManager.findFragmentByTag("QualitySnackBarDialog") is QualitySnackBarDialogFragment)
        assertEquals("low", prg.viewModel.selectedQuality)
        Host.idleUntil { prg.valsaFen.player.seekable.length() > 0 }
        assertTrue(prg.valsaFen.player.source.sources[0].src.endsWith("/hls/vP1007/low.m3u8"))
        assertEquals(at, prg.valsaFen.player.currentTime, 5.0)
        // The sheet opened again marks the quality in use.
        prg.binding.leaderButton.performClick()
        prg.dialog<EllipsisMenuDialogFragment>()!!.requireView().findViewById<View>(R.id.ellipsis_menu_quality).performClick()
        assertEquals(View.VISIBLE, prg.dialog<QualityDialogFragment>()!!.requireView().findViewById<View>(R.id.prg001_quality_low_selected).visibility)
    }

    /** J41: the settings menu's speed sets the playback rate and its label; cancel keeps the old speed. */
    @Test
    fun speedChangesThePlaybackRate() {
        d.home()
        val prg = d.open("P1007")
        d.play(prg)
        fun speedRows(): RecyclerView {
            prg.binding.portraitSettingsButton.performClick()
            val menu = prg.dialog<PRG003SettingsMenuDialogFragment>()!!.requireView()
            menu.findViewById<View>(R.id.menu_area_speed).performClick()
            return prg.dialog<ItemListDialogFragment>()!!.requireView() as RecyclerView
        }
        tapRow(speedRows(), "1.5倍速")
        assertEquals(1.5, prg.valsaFen.player.playbackRate, 0.0)
        // Cancel (the harmless mistake) keeps 1.5.
        tapRow(speedRows(), "キャンセル")
        Host.idle(300)
        assertEquals(1.5, prg.valsaFen.player.playbackRate, 0.0)
        prg.binding.portraitSettingsButton.performClick()
        val label = prg.dialog<PRG003SettingsMenuDialogFragment>()!!.requireView().findViewById<TextView>(R.id.menu_second_title_speed)
        assertEquals("1.5倍速", label.text.toString())
    }

    /** J46: the ellipsis menu adds and removes 見たい and shares the program's page. */
    @Test
    fun ellipsisMenuMitaiAndShare() {
        d.home()
        val prg = d.open("P1007")
        // A second tap on "…" (the harmless mistake) opens no second sheet.
        prg.binding.leaderButton.performClick()
        Host.idle(300)
        prg.binding.leaderButton.performClick()
        Host.idle(300)
        assertEquals(1, prg.supportFragmentManager.fragments.count { it is EllipsisMenuDialogFragment })
        var sheet = prg.dialog<EllipsisMenuDialogFragment>()!!.requireView()
        assertEquals("リーグ戦 第9節 東京 vs 札幌", sheet.findViewById<TextView>(R.id.ellipsis_menu_title).text.toString())
        sheet.findViewById<View>(R.id.ellipsis_menu_mitai).performClick()
        Host.idleUntil { prg.viewModel.isMitaiRegistered }
        assertNotNull(prg.dialog<SnackBarDialogFragment>())
        Host.idleUntil { prg.supportFragmentManager.fragments.none { it is EllipsisMenuDialogFragment } }
        prg.binding.leaderButton.performClick()
        sheet = prg.dialog<EllipsisMenuDialogFragment>()!!.requireView()
        assertEquals(R.drawable.favorite_selected_button, shadowOf(sheet.findViewById<android.widget.ImageView>(R.id.ellipsis_menu_mitai).drawable).createdFromResId)
        sheet.findViewById<View>(R.id.ellipsis_menu_mitai).performClick()
        Host.idleUntil { !prg.viewModel.isMitaiRegistered }
        assertFalse(prg.viewModel.isMitaiRegistered)
        Host.idleUntil { prg.supportFragmentManager.fragments.none { it is EllipsisMenuDialogFragment } }
        prg.binding.leaderButton.performClick()
        prg.dialog<EllipsisMenuDialogFragment>()!!.requireView().findViewById<View>(R.id.ellipsis_menu_share).performClick()
        val chooser = shadowOf(prg).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://localhost:18080/web/detail/football/jleague/P1007", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
