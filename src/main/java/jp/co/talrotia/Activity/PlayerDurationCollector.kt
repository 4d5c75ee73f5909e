/*
 * Shows or hides the duration labels and the nullText views beside them by whether the emitted
 * text is empty, then writes that text to both duration labels.
 */
package jp.co.talrotia.Activity

import android.view.View
import jp.co.talrotia.view.PRG003ViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * DurationTime state
 */
internal class PlayerDurationCollector(private val activity: PRG003) : FlowCollector<PRG003ViewModel.PlayerDuration> {
    override suspend fun emit(value: PRG003ViewModel.PlayerDuration) {
        // Empty text sets all four views to GONE, so they take no layout space; any other text,
        // even spaces, shows them.
        if (value.text.isEmpty()) {
            activity.binding.portraitNullText.visibility = View.GONE
            activity.binding.nullText.visibility = View.GONE
            activity.binding.portraitDurationTime.visibility = View.GONE
            activity.binding.durationTime.visibility = View.GONE
        } else {
            activity.binding.portraitNullText.visibility = View.VISIBLE
            activity.binding.nullText.visibility = View.VISIBLE
            activity.binding.portraitDurationTime.visibility = View.VISIBLE
            activity.binding.durationTime.visibility = View.VISIBLE
        }
        // This runs in both branches, so empty text also clears the labels it hid.
        activity.binding.portraitDurationTime.text = value.text
        activity.binding.durationTime.text = value.text
    }

}
