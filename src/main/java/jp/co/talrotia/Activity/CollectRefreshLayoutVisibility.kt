/*
 * Binds the refresh spinner state to each visibility flow emission.
 */
package jp.co.talrotia.Activity

suspend fun PRG003.collectRefreshLayoutVisibility() {
    viewModel.isVisibleRefreshLayoutFlow.collect { isVisible ->
        binding.refreshLayout.isRefreshing = isVisible
    }
}
