package jp.co.talrotia.main

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import jp.co.talrotia.Host
import jp.co.talrotia.Journey
import jp.co.talrotia.R
import jp.co.talrotia.fragments.MAI004
import jp.co.talrotia.fragments.MAI007
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings MAI004 (J50) and licences MAI007 (J51), reached through the side menu's "設定". */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The menu is a separate activity, ETC001. After the tap, the journey returns to the main
     * screen, then waits for MAI004 to be attached there.
     */
    private fun Journey.openSettings(): MAI004 {
        val main = openMain()
        openMenu(main).tapText("設定")
        returnTo(main)
        return main.await<MAI004>()
    }

    @Test
    fun settingsSaveWifiOnlyShowAccountPacksAndVersionAndOpenLinks() { // J50
        val journey = Journey()
        val view = journey.openSettings().requireView()
        val noPack = view.findViewById<View>(R.id.no_buy_pack_text)
        // The text for having no purchased packs appears only after loading, so the test waits for
        // it.
        Host.idleUntil { noPack.isShown }
        assertTrue(noPack.isShown)
        assertEquals(Host.LOGIN_ID, view.findViewById<TextView>(R.id.mail_id).text.toString())
        assertEquals("31300（3.13.0）", view.findViewById<TextView>(R.id.version_information).text.toString())
        // One click turns the Wi-Fi-only switch on. The stored wifi_state flag must then be true.
        view.findViewById<SwitchCompat>(R.id.mai004_wifi_switch).performClick()
        assertTrue(prefs.getBoolean("wifi_state", false))
        view.findViewById<View>(R.id.user_support_layout).performClick()
        // Reads the intent that the support row started from whichever activity is current.
        val browser = shadowOf(journey.current).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The expected link is the user_support string with tracking query parameters added for
        // the settings screen.
        assertEquals(journey.current.getString(R.string.user_support) + "?utm_source=App&utm_medium=setting&utm_campaign=js_App_setting", browser.dataString)
    }

    @Test
    fun licenceRowShowsTheLicenceAsset() { // J51
        val journey = Journey()
        journey.openSettings().requireView().findViewById<View>(R.id.software_license_layout).performClick()
        // The licence fragment MAI007 is awaited on the current activity, which is cast to
        // FragmentActivity to make that call.
        val web = (journey.current as androidx.fragment.app.FragmentActivity).await<MAI007>().requireView().findViewById<WebView>(R.id.license)
        assertEquals("file:///android_asset/softwarelicense.html", shadowOf(web).lastLoadedUrl)
        // read() returns -1 at the end of a stream, so any value of 0 or more shows that the asset
        // exists and is not empty.
        journey.current.assets.open("softwarelicense.html").use { assertTrue(it.read() >= 0) }
    }
}
