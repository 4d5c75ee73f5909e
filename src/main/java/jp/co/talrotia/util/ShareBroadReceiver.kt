/*
 * Turns a share-chooser result broadcast into exactly one analytics event. It reads the chosen
 * app's component and the "screen_name" and "memberId" extras. It then picks an event name from
 * the screen name and logs it through JODFirebaseAnalyticsUtil, with the chosen package name as
 * the JODParam.SHARE_NAME parameter.
 */
package jp.co.talrotia.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import kotlin.collections.mutableMapOf

class ShareBroadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // From API 33 the typed getParcelableExtra overload is used, and older versions need the
        // deprecated untyped call.
        val clickedComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        // A missing screen name matches no case in sendEvent, so it is logged under the home event
        // name.
        val screenName = intent.getStringExtra("screen_name") ?: ""
        val memberId = intent.getStringExtra("memberId")
        if (clickedComponent != null) {
            val packageName = clickedComponent.packageName
            sendEvent(screenName, packageName, memberId, context)
        } else {
            // With no chosen component the event is still sent, with an empty package name.
            sendEvent(screenName, "", memberId, context)
        }
    }

    private fun sendEvent(screenName: String?, packageName: String, memberId: String?, context: Context) {

        // Screen names not listed here fall through to the home event. "prg001" and "prg003" share
        // one event name.
        val eventType: String = when (screenName) {
            "mai002" -> "jodapp_click_share_button_mai002"
            "mai003" -> "jodapp_click_share_button_mai003"
            "mai006" -> "jodapp_click_share_button_mai006"
            "mai008" -> "jodapp_click_share_button_mai008"
            "mai010" -> "jodapp_click_share_button_mai010"
            "mai011" -> "jodapp_click_share_button_mai011"
            "mai014" -> "jodapp_click_share_button_mai014"
            "mai015" -> "jodapp_click_share_button_mai015"
            "mai017" -> "jodapp_click_share_button_mai017"
            "prg001", "prg003" -> "jodapp_click_share_button_prg001"
            "prg001_relational" -> "jodapp_click_share_rloverlooked_prg001"
            "prg003_rel_live" -> "jodapp_click_share_live_prg001"
            else -> "jodapp_click_share_button_home"
        }

        val parameters: MutableMap<String, Any> = mutableMapOf()
        parameters[JODParam.SHARE_NAME] = packageName

        JODFirebaseAnalyticsUtil.logEvent(context, eventType, parameters, memberId)

    }
}
