/*
 * Mirrors the floating chapter skip visibility flow: true hands the view model to
 * applyUIFloatingChapterSkipBy, false hides the area.
 */
package jp.co.talrotia.Activity

import android.view.View

suspend fun PRG003.collectFloatingChapterSkipVisibility() {
    viewModel.isVisibleFloatingChapterSkipFlow.collect { isVisible ->
        if (isVisible) {
            applyUIFloatingChapterSkipBy(viewModel)
        } else {
            binding.floatingChapterSkipArea.visibility = View.GONE
        }
    }
}
