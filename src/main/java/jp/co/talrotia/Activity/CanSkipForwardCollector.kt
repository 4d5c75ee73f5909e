/*
 * Shows or hides the forward-skip buttons in both orientations whenever the view model reports
 * whether skipping forward is allowed. During live playback, it also returns a non-standard speed
 * to Standard when skipping is not allowed.
 */
package jp.co.talrotia.Activity

import android.view.View
import jp.co.talrotia.view.PRG003ViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class CanSkipForwardCollector(private val activity: PRG003): FlowCollector<Boolean> {
    /**
     * 30秒送りの可不可の切り替え
     */
    override suspend fun emit(value: Boolean) {
        // The buttons become INVISIBLE rather than GONE, so they keep their space in the layout
        // while hidden.
        activity.binding.portraitForwardSkip10Button.visibility = if (!value) View.INVISIBLE else View.VISIBLE
        activity.binding.portraitForwardSkip60Button.visibility = if (!value) View.INVISIBLE else View.VISIBLE
        // 横画面
        activity.binding.forwardSkip10Button.visibility = if (!value) View.INVISIBLE else View.VISIBLE

        activity.binding.forwardSkip30Button.visibility = if (!value) View.INVISIBLE else View.VISIBLE

        activity.binding.forwardSkip60Button.visibility = if (!value) View.INVISIBLE else View.VISIBLE

        // ライブで送りができない場合は標準速度に戻す
        if (activity.viewModel.isLive && !value && activity.viewModel.currentSpeed != PRG003ViewModel.PlaySpeed.Standard) {
            // The speed is reset and sent to the player only if it differs from Standard, so
            // repeated false values send no further event.
            activity.viewModel.currentSpeed = PRG003ViewModel.PlaySpeed.Standard
            // プレイヤー側に変更を伝える
            activity.sendChangePlayBackRateEvent(activity.viewModel.currentSpeed.value)
        }
    }
}
