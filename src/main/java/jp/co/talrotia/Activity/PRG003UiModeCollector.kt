/*
 * Applies each emitted UI mode to the PRG003 layout. Information shows the media-info area and
 * hides the player area. Player does the reverse and shows the live badges only when the view
 * model reports a live program. Any other mode leaves the views as they are.
 */
package jp.co.talrotia.Activity

import android.util.Log
import android.view.View

import jp.co.talrotia.view.PRG003ViewModel

import kotlinx.coroutines.flow.FlowCollector

class PRG003UiModeCollector(private val activity: PRG003):FlowCollector<PRG003ViewModel.UiMode> {
    override suspend fun emit(it:PRG003ViewModel.UiMode) {
        Log.e("","PLAYER? "+it)
        if ((it is PRG003ViewModel.UiMode.Information)) {
            activity.binding.mediaInfoLayout.visibility= View.VISIBLE
            activity.binding.playerAreaLayout.visibility=View.INVISIBLE
        }
        else if ((it is PRG003ViewModel.UiMode.Player)) {
            activity.binding.mediaInfoLayout.visibility=View.INVISIBLE
            activity.binding.playerAreaLayout.visibility=View.VISIBLE
            // Both badges follow isLive, and GONE also frees their layout space.
            activity.binding.portraitLiveImg.visibility= if (activity.viewModel.isLive) View.VISIBLE else View.GONE
            activity.binding.liveImg.visibility= if (activity.viewModel.isLive) View.VISIBLE else View.GONE
        }
    }
}
