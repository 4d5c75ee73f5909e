/*
 * Shows or hides the controller base and its background from each emitted controls state, fading
 * them out only when asked.
 */
package jp.co.talrotia.Activity

import android.view.View
import android.view.animation.AlphaAnimation
import jp.co.talrotia.view.PRG003ViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * PlayerControls visualState
 */
internal class PlayerControlsStateCollector(private val activity: PRG003) : FlowCollector<PRG003ViewModel.PlayerControlsState> {
    override suspend fun emit(value: PRG003ViewModel.PlayerControlsState) {
        // Invisible with shouldFadeout runs a 1000 ms fade; otherwise the duration is 0 and they
        // hide at once.
        when (value) {
            is PRG003ViewModel.PlayerControlsState.Invisible ->
                AlphaAnimation(1f, 0f).apply { duration = if (value.shouldFadeout) 1000L else 0L }
                    .let {
                        // One AlphaAnimation instance is started on both views.
                        activity.binding.controllerBase.startAnimation(it)
                        // Visibility is set right after starting the fade, so each view stays
                        // hidden once the fade ends.
                        activity.binding.controllerBase.visibility = View.INVISIBLE
                        activity.binding.controllerBackGround.startAnimation(it)
                        activity.binding.controllerBackGround.visibility = View.INVISIBLE
                    }
            // Visible shows both at once with no fade-in; any other state changes nothing.
            PRG003ViewModel.PlayerControlsState.Visible -> {
                activity.binding.controllerBase.visibility = View.VISIBLE
                activity.binding.controllerBackGround.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
