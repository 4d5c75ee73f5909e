/*
 * Sets the play/pause icons on both the portrait and the other play button from each state the
 * view model emits.
 */
package jp.co.talrotia.Activity

import jp.co.talrotia.R
import jp.co.talrotia.view.PRG003ViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * PlayButton visual state
 */
internal class PlayPauseButtonCollector(private val activity: PRG003) : FlowCollector<PRG003ViewModel.PlayPauseButton> {
    override suspend fun emit(value: PRG003ViewModel.PlayPauseButton) {
        // Play gets the play drawables and Pause the pause drawables; any other value leaves both
        // images as they were.
        if (value is PRG003ViewModel.PlayPauseButton.Play) {
            activity.binding.portraitPlayButton.setImageResource(R.drawable.prg003_player_play_portrait)
            activity.binding.playButton.setImageResource(R.drawable.prg003_player_play)
        }
        else if (value is PRG003ViewModel.PlayPauseButton.Pause) {
            activity.binding.portraitPlayButton.setImageResource(R.drawable.prg003_player_pause_portrait)
            activity.binding.playButton.setImageResource(R.drawable.prg003_player_pause)
        }
    }

}
