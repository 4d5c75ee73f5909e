/*
 * Copies each emitted current-time text as is into both the portrait and the other time label.
 */
package jp.co.talrotia.Activity

import jp.co.talrotia.view.PRG003ViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * CurrentTime state
 */
internal class PlayerCurrentTimeCollector(private val activity: PRG003) : FlowCollector<PRG003ViewModel.PlayerCurrentTime> {
    override suspend fun emit(value: PRG003ViewModel.PlayerCurrentTime) {
        activity.binding.portraitCurrentTime.text = value.text
        activity.binding.currentTime.text = value.text
    }
}
