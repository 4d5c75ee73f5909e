/*
 * Reacts to every orientation emission by cancelling the controls hiding timer, marking the
 * controls visible, then restarting the timer.
 */
package jp.co.talrotia.Activity

import jp.co.talrotia.view.PRG003ViewModel

suspend fun PRG003.collectCurrentOrientation() {
    viewModel.currentOrientationFlow.collect {
        cancelPlayerControlsHidingTimer()
        viewModel.isInvisiblePlayerControls = PRG003ViewModel.PlayerControlsState.Visible
        reStartPlayerControlsHidingTimer()
    }
}
