/*
 * Shows or hides the header cast button and the cast_btn together. When they are shown, it
 * attaches the media route button to the one in the visible controller layout.
 */
package jp.co.talrotia.Activity

import android.view.View
import jp.co.talrotia.R
import kotlinx.coroutines.flow.FlowCollector

internal class CastButtonVisibilityCollector(private val activity: PRG003): FlowCollector<Boolean> {
    /**
     * キャストボタンの表示・非表示を切り替える
     */
    override suspend fun emit(value: Boolean) {
        activity.binding.header.playerHeaderCastButton.root.visibility = if (value) View.VISIBLE else View.GONE
        activity.binding.castBtn.root.visibility = if (!value) View.GONE else View.VISIBLE

        if (value) {
            // 表示されているものに mediaRouteButtonをあてる
            if (activity.binding.portraitControllerUi.visibility == View.VISIBLE) {
                // If the portrait controller is visible, the header button gets the media route;
                // otherwise cast_btn does. Nothing is attached while the buttons are hidden.
                activity.mCastManager.setMediaRoutButton(R.id.player_header_cast_button)
            } else {
                activity.mCastManager.setMediaRoutButton(R.id.cast_btn)
            }
        }
    }
}
