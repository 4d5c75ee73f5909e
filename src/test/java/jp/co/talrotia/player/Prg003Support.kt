package jp.co.talrotia.player

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the PRG003 tests share: the signed-in main screen, a program opened from it, the result handed back. */
internal class Prg003Driver {
    val journey = Journey()
    lateinit var main: MainActivity
    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)

    /** PRE001 → MainActivity in a logged-in state (tutorial seen), home rows loaded. */
    fun home(): MainActivity {
        ApiServer.reset()
        MainActivity.mPauseFlg = false
        Host.logIn(RuntimeEnvironment.getApplication())
        prefs.edit().apply { for (n in listOf("one", "two", "three")) putString("tutorial_guide_$n", "true") }.commit()
        main = journey.toHome() as MainActivity
        Host.idleUntil { homeLists().count { (it.adapter?.itemCount ?: 0) > 0 } >= 3 }
        return main
    }

    private fun homeLists() = views<RecyclerView>(main.findViewById(R.id.linear_layout))

    /**
     * Taps the home card of [code] so MainActivity.prg003Launcher starts PRG003; a code no card shows is
     * launched through the same launcher, as MainActivity does for a deep link or a related program.
     */
    fun open(code: String, deepLink: String? = null): PRG003 {
        val before = ShadowDialog.getLatestDialog()
        val card = if (deepLink == null) cardIntent(code) else null
        if (card == null) main.prg003Launcher.launch(PRG003.ResultContract.Arguments(code, deepLink))
        val prg = (if (card != null) journey.start(card) else journey.follow()) as PRG003
        Host.idleUntil { prg.viewModel.detailEntity != null || prg.isFinishing || ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        Host.idle(500)
        return prg
    }

    private fun cardIntent(code: String): Intent? {
        for (list in homeLists()) for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            layOut(list)
            clickables(list.findViewHolderForAdapterPosition(i)?.itemView ?: continue).first().performClick()
            val next = shadowOf(main).nextStartedActivity ?: continue
            if (next.getStringExtra("program_code") == code) return next
        }
        return null
    }

    /** Starts playback from the detail's play button and waits until the playlist plays. */
    fun play(prg: PRG003) {
        prg.binding.infoPlayBtn.performClick()
        Host.idleUntil { !prg.valsaFen.player.isPaused && prg.valsaFen.player.seekable.length() > 0 }
        Host.idle(300)
    }

    /** Waits until PRG003 finishes, ends it, and hands its result to MainActivity's launcher. */
    fun returnResult(prg: PRG003): PRG003.ResultContract.Results {
        Host.idleUntil { prg.isFinishing }
        val shadow = shadowOf(prg)
        val controller = journey.controllers.first { it.get() === prg }
        journey.controllers.remove(controller)
        controller.pause().stop().destroy()
        shadowOf(main).receiveResult(prg.intent, shadow.resultCode, shadow.resultIntent)
        Host.idle(1000)
        return PRG003.ResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
    }
}

internal fun allViews(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

internal inline fun <reified T : View> views(v: View): List<T> = allViews(v).filterIsInstance<T>()

internal fun clickables(v: View): List<View> = views<View>(v).filter { it.hasOnClickListeners() }

internal fun layOut(list: RecyclerView) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
}

/** Taps the row of [list] that reads [text]. */
internal fun tapRow(list: RecyclerView, text: String) {
    layOut(list)
    val row = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
        .first { r -> views<TextView>(r).any { it.text.toString() == text } }
    (clickables(row).firstOrNull() ?: row).performClick()
    Host.idle(300)
}

/** The dialog fragment of type [T] once shown (null if none comes within [ms]). */
internal inline fun <reified T : Fragment> PRG003.dialog(ms: Long = 3000): T? {
    Host.idleUntil(ms) { supportFragmentManager.fragments.any { it is T && it.view != null } }
    return supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
}

/** The message of the dialog on show. */
internal fun shownMessage(): String? =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Runs the main looper for [d] of app time (the player's clock and timers move with it). */
internal fun runFor(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)
