package jp.co.talrotia.main

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import apiserver.ApiServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI001
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The app's preferences, as the app keeps them. */
internal val prefs: SharedPreferences
    get() = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)

/**
 * From the launcher PRE001 to the main screen in a logged-in state as the login saves it.
 * The tutorial counts as seen unless asked; [setUp] adds what the app saved on earlier starts.
 */
internal fun Journey.openMain(tutorialSeen: Boolean = true, setUp: SharedPreferences.Editor.() -> Unit = {}): MainActivity {
    ApiServer.reset()
    MainActivity.mPauseFlg = false
    Host.logIn(RuntimeEnvironment.getApplication())
    val edit = prefs.edit()
    if (tutorialSeen) for (n in listOf("one", "two", "three")) edit.putString("tutorial_guide_$n", "true")
    edit.setUp()
    edit.commit()
    launch()
    val main = follow() as MainActivity
    if (tutorialSeen) main.await<MAI001>()
    return main
}

/** The page the main screen shows: the visible fragment that is no dialog. */
internal fun FragmentActivity.page(): Fragment? =
    supportFragmentManager.fragments.lastOrNull { it.isVisible && it !is DialogFragment }

/** Waits until the page shown is a [T] and returns it. */
internal inline fun <reified T : Fragment> FragmentActivity.await(): T {
    Host.idleUntil { page() is T }
    return page() as? T ?: throw AssertionError("expected ${T::class.simpleName}, shown: ${page()}")
}

/** Taps a bottom tab. */
internal fun Activity.tapTab(id: Int) {
    findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(id).performClick()
    Host.idle(300)
}

/** Taps the first shown view that reads [text] (or the clickable view holding it). */
internal fun View.tapText(text: String) {
    var v: View? = find { it is TextView && it.isShown && it.text.toString() == text } ?: throw AssertionError("no \"$text\" shown")
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
    Host.idle(300)
}

internal fun View.find(match: (View) -> Boolean): View? = when {
    match(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(match) }
    else -> null
}

/** The activity the journey shows now finishes; its result goes back to [caller] as a device delivers it. */
internal fun Journey.returnTo(caller: Activity) {
    val child = current
    Host.idleUntil { child.isFinishing }
    shadowOf(caller).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    controllers.removeAt(controllers.size - 1)
    Host.idle(300)
}

/** Remote Config values as a fetch within the last hour left them (PRE001's check then reads them without the network). */
internal fun remoteConfigFetched(values: Map<String, String>) {
    Host.prepare(RuntimeEnvironment.getApplication())
    val frc = FirebaseRemoteConfig.getInstance()
    fun field(name: String) = FirebaseRemoteConfig::class.java.getDeclaredField(name).apply { isAccessible = true }.get(frc)
    val put = (field("fetchedConfigsCache") as ConfigCacheClient).put(ConfigContainer.newBuilder().replaceConfigsWith(values).withFetchTime(Date()).build())
    Host.idleUntil { put.isComplete }
    ConfigMetadataClient::class.java.getDeclaredMethod("updateLastFetchAsSuccessfulAt", Date::class.java)
        .apply { isAccessible = true }.invoke(field("frcMetadata"), Date())
}
