/*
 * Writes each emitted progress value to both the portrait and landscape seekbars, so they stay in
 * step.
 */
package jp.co.talrotia.Activity

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerSeekbarCollector(private val activity: PRG003): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.binding.portraitPlaySeekbar.progress = value
        activity.binding.playSeekbar.progress = value
    }
}
