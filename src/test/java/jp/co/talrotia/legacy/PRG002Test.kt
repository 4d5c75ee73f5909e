/*
 * Drives one long Robolectric journey through the legacy player PRG002. A low quality is picked on
 * a program's detail screen and play is tapped; the test then checks the shown duration and clock,
 * pause and play, seeking with the bar and the skip buttons, the speed dialog, the switch to
 * landscape, and the close at the end of the video together with the resume row on the server. It
 * then reuses the finished player's intent with a start time, starts a player with no source, and
 * plays an on-air program. Later steps reuse the same Journey, main activity and player state, so
 * the steps cannot be reordered.
 */
package jp.co.talrotia.legacy

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.valsafen.android.api.ValsaFenView
import jp.co.talrotia.Activity.PRG002
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** J39: the legacy full-screen player PRG002, opened by PRG001's play. */
@RunWith(RobolectricTestRunner::class)
class PRG002Test {
    /**
     * One test, because each step continues from the state the previous one left, for example the
     * skips start from the seek position.
     */
    @Test
    fun playsTheChosenQualityWithControlsSpeedOrientationResumeAndEnd() {
        // Frames at vsync as on a device: PRG002's controller background asks for a layout after each layout.
        ShadowChoreographer.setPaused(true); ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val journey = Journey()
        // Every later detail screen, and the player with no source, is opened from this activity.
        val main = Legacy.main(journey)
        Legacy.network(main, NetworkCapabilities.TRANSPORT_WIFI)
        val detail = Legacy.showDetail(main, "P1007")
        // The quality and play buttons are only tapped once the detail screen has loaded.
        assertTrue(Legacy.loaded(detail))
        detail.requireView().findViewById<View>(R.id.prg001_quality_btn).performClick()
        Host.idle(300)
        // The quality dialog is looked up on the activity's fragment manager by its
        // "QualityDialog" tag.
        main.supportFragmentManager.findFragmentByTag("QualityDialog")!!.requireView()
            .findViewById<View>(R.id.prg001_quality_low_layout).performClick()
        detail.requireView().findViewById<View>(R.id.prg001_play_btn).performClick()

        // follow() returns the activity that the play tap started.
        val player = journey.follow() as PRG002
        // The low choice shows in the source passed to the player, which must end in "/low.m3u8".
        assertTrue(player.intent.getStringExtra(PRG002.CONTENTS_SRC)!!.endsWith("/low.m3u8"))
        // The player view is the first child of the valsaFen frame, and the cast fails the test if
        // it is anything else.
        val video = player.findViewById<FrameLayout>(R.id.valsaFen).getChildAt(0) as ValsaFenView
        val now = player.findViewById<TextView>(R.id.portrait_currentTime)
        // The playlist's 90 minutes, then the time runs.
        assertTrue(Host.idleUntil { player.findViewById<TextView>(R.id.portrait_durationTime).text == "01:30:00" && !video.player.isPaused })
        Host.idle(2000)
        // After 2000 ms of playback the clock must have moved off "00:00".
        assertNotEquals("00:00", now.text.toString())

        // Pause, play.
        val play = player.findViewById<View>(R.id.portrait_play_button)
        // Each tap toggles the player, and isPaused is read after a short idle.
        play.performClick(); Host.idle(100)
        assertTrue(video.player.isPaused)
        play.performClick(); Host.idle(100)
        assertTrue(!video.player.isPaused)
        // Dragging the seek bar to half previews 45:00 and seeks there; each skip moves the time and keeps the controls up.
        val bar = player.findViewById<SeekBar>(R.id.portrait_play_seekbar)
        // Progress 50 is half the bar. With the 90-minute playlist (5400 s) that is 2700 s, which
        // the drag previews as "45:00"; releasing the bar then seeks, and the player is checked at
        // 2700 s within 0.5 s.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 50, true)
        assertEquals("45:00", now.text)
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(2700.0, video.player.currentTime, 0.5)
        // A touch on the overlay brings up the controls before the skip buttons are tapped.
        player.findViewById<View>(R.id.playerClickableOverlay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Starting from 2700 s, the expected times are 2710, 2700, 2760 and 2700 s. `before` is
        // read again on each pass, so the second of idle between taps cannot skew the check.
        for ((id, by) in listOf(R.id.portrait_forward_skip_10_button to 10, R.id.portrait_back_skip_10_button to -10,
                R.id.portrait_forward_skip_60_button to 60, R.id.portrait_back_skip_60_button to -60)) {
            val before = video.player.currentTime
            player.findViewById<View>(id).performClick()
            assertEquals(before + by, video.player.currentTime, 0.5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // The controls must still be up after four taps made one second apart.
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.controller_base).visibility)

        // The speed dialog: 1.5x.
        player.findViewById<View>(R.id.portrait_play_speed_setting).performClick()
        Host.idle(300)
        val speeds = player.supportFragmentManager.findFragmentByTag("PlaySpeedDialog")!!.requireView() as RecyclerView
        // The dialog's list is measured and laid out by hand so that its rows exist as children;
        // the 3000 px height leaves room for every speed.
        speeds.measure(0, 0); speeds.layout(0, 0, 1000, 3000)
        (0 until speeds.childCount).map { speeds.getChildAt(it).findViewById<TextView>(R.id.text) }.first { it.tag == 1.5 }.performClick()
        assertEquals(1.5, video.player.playbackRate, 0.0)

        // Orientation: full screen asks for landscape, and landscape shows the wide controls.
        player.findViewById<View>(R.id.portrait_full_button).performClick()
        // The full-screen button only requests landscape, so the test sets the land qualifier and
        // delivers the configuration change through the last controller itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        journey.controllers.last().configurationChange(player.application.resources.configuration)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.controller_ui).visibility)

        // The end of the VOD closes the player; the server has kept its resume row.
        video.player.currentTime = video.player.duration - 0.5
        assertTrue(Host.idleUntil { player.isFinishing })
        val token = main.getSharedPreferences("pref", 0).getString("api_token", "")
        // The saved api_token is used to ask the server's resume endpoint, whose answer must still
        // include P1007.
        assertTrue(URL("http://localhost:18080/od/resume?api_key=local-api-key&api_token=$token").readText().contains("\"program_code\":\"P1007\""))

        // A bookmark's START_TIME: playback starts there; back ends it once and leaves.
        val marked = journey.start(Intent(player.intent).putExtra(PRG002.START_TIME, "2700")) as PRG002
        val markedVideo = marked.findViewById<FrameLayout>(R.id.valsaFen).getChildAt(0) as ValsaFenView
        assertTrue(Host.idleUntil { !markedVideo.player.isPaused && markedVideo.player.currentTime >= 2700 })
        // One back press is enough to finish the player.
        marked.onBackPressedDispatcher.onBackPressed()
        assertTrue(marked.isFinishing)

        // Harmless mistake: a player started without a source shows the offline dialog with its close button.
        val empty = journey.start(Intent(main, PRG002::class.java)) as PRG002
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog shows the plyaer_offline_error_message string and a positive button labelled
        // "閉じる".
        assertEquals(empty.getString(R.string.plyaer_offline_error_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("閉じる", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)

        // A program on air: 20 s behind, the live button goes back to the live edge.
        val liveDetail = Legacy.showDetail(main, "P1001")
        assertTrue(Legacy.loaded(liveDetail))
        liveDetail.requireView().findViewById<View>(R.id.prg001_play_btn).performClick()
        val live = journey.follow() as PRG002
        val liveVideo = live.findViewById<FrameLayout>(R.id.valsaFen).getChildAt(0) as ValsaFenView
        // A duration of NaN is the condition used here for the live stream.
        assertTrue(Host.idleUntil { !liveVideo.player.isPaused && liveVideo.player.duration.isNaN() })
        // This puts playback 20 s behind the current position.
        liveVideo.player.currentTime -= 20
        Host.idle(500)
        live.findViewById<View>(R.id.live_img).performClick()
        // After the live button is tapped, playback must be within 1 s of the end of the first
        // seekable range.
        assertEquals(liveVideo.player.seekable.first().end, liveVideo.player.currentTime, 1.0)
    }
}
