/*
 * Sets the live indicator image to its on or off drawable in both the landscape and portrait
 * layouts, following each Boolean from the live-position flow.
 */
package jp.co.talrotia.Activity

import jp.co.talrotia.R
import kotlinx.coroutines.flow.FlowCollector

internal class LivePositionCollector(private val activity: PRG003): FlowCollector<Boolean> {
    /**
     * ライブ再生状態を表すイメージを変更する
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            activity.binding.liveImg.setImageResource(R.drawable.prg003_player_live_on)
            activity.binding.portraitLiveImg.setImageResource(R.drawable.prg003_player_live_on)
        } else {
            activity.binding.liveImg.setImageResource(R.drawable.prg003_player_live_off)
            activity.binding.portraitLiveImg.setImageResource(R.drawable.prg003_player_live_off)
        }
    }
}
