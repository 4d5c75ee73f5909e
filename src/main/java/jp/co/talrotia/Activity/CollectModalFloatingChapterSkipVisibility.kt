/*
 * Same pattern for the modal variant: true hands the view model to
 * applyUIModalFloatingChapterSkipBy, false sets the area GONE so it takes no layout space.
 */
package jp.co.talrotia.Activity

import android.view.View

suspend fun PRG003.collectModalFloatingChapterSkipVisibility() {
    viewModel.isVisibleModalFloatingChapterSkipFlow.collect { isVisible ->
        if (isVisible) {
            applyUIModalFloatingChapterSkipBy(viewModel)
        } else {
            binding.modalFloatingChapterSkipArea.visibility = View.GONE
        }
    }
}
