/*
 * Shows or hides the progress bar on each flow emission and turns window touch blocking on or off
 * with it.
 */
package jp.co.talrotia.Activity

import android.view.View
import android.view.WindowManager

suspend fun PRG003.collectProgressBarVisibility() {
    viewModel.isVisibleProgressBarFlow.collect { isVisible ->
        with(binding) {
            progressBar.visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Block touch input while the progress bar is shown
        if (isVisible) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // Clearing on false is required; otherwise the window would keep ignoring touches
            // after the bar hides.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
