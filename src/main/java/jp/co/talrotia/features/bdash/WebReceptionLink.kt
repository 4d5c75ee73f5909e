/*
 * Maps a web reception link-click event to a plain web link, a deeplink holding its raw URL and
 * parsed JodDeeplink, or UnKnown, through fromEventListenerParam with the listener's event type
 * and parameter map.
 */
package jp.co.talrotia.features.bdash

import android.net.Uri

import java.util.HashMap

import jp.co.talrotia.util.JodDeeplink

/**
 * WebレセプションのリンククリックイベントからJ SPORTSで処理する種類を定義する
 */
sealed class WebReceptionLink {
    object Weblink: WebReceptionLink()
    data class Deeplink(val rawUrl: String, val jodDeeplink: JodDeeplink): WebReceptionLink()
    object UnKnown: WebReceptionLink()

    companion object {
        fun fromEventListenerParam(eventType: Int, hashMap: HashMap<String, String>): WebReceptionLink {
            return when(eventType) {
                // Deeplink
                0 -> {
                    val deeplink = hashMap["deeplink"]
                    // A missing or empty deeplink value, even with event type 0, yields UnKnown
                    // rather than parsing an empty URI.
                    if (deeplink?.isNotEmpty() == true) {
                        val jodDeeplink =
                                JodDeeplink.from(Uri.parse(deeplink))
                        Deeplink(deeplink, jodDeeplink)
                    } else {
                        UnKnown
                    }
                }
                // Weblink
                1 -> {
                    Weblink
                }
                else -> {
                    UnKnown
                }
            }
        }
    }

}
