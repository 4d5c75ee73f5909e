/*
 * Updates the PRG003 screen for each API result state it receives. Prep leaves the screen as it
 * is. On Success, it shows the leader button and passes the same view model to each applyUI method
 * in the order written. It then calls showWebReception with null.
 */
package jp.co.talrotia.Activity

import android.util.Log
import android.view.View
import jp.co.talrotia.view.PRG003ViewModel.ApiResultState
import kotlinx.coroutines.flow.FlowCollector

internal class ApiResultStateCollector(private val activity: PRG003): FlowCollector<ApiResultState?> {
    /**
     * APIリクエストが完了した時
     */
    override suspend fun emit(value: ApiResultState?) {
        when (value) {
            is ApiResultState.Prep -> {
                // do nothing...
            }

            is ApiResultState.Success -> {
                // Only the Success branch changes the leader button, so Prep and Error leave its
                // visibility as it was.
                activity.binding.leaderButton.visibility = View.VISIBLE

                activity.applyUIThumbnailAreaBy(value.viewModel)
                activity.applyUITitleAndThumbnailBy(value.viewModel)
                activity.applyUIContentBy(value.viewModel)
                activity.applyUILabelBy(value.viewModel)
                activity.applyUIDateBy(value.viewModel)
                activity.applyUIMitaiBy(value.viewModel)
                activity.applyUIQualityBy(value.viewModel)
                activity.applyUILinksBy(value.viewModel)
                activity.applyUIBookmarksBy(value.viewModel)
                activity.applyUIShareBy(value.viewModel)

                activity.applyUILiveProgramsBy(value.viewModel)
                activity.applyUIProgramGroupsBy(value.viewModel)

                // This runs after every section has been applied from the view model.
                activity.showWebReception(null)
            }

            is ApiResultState.Error -> {
                Log.e("", "@TODO: 未実装")
            }

            null -> TODO()
        }
    }
}
