/*
 * Feeds UI type emissions to an ApiResultStateCollector that wraps this activity.
 */
package jp.co.talrotia.Activity

import jp.co.talrotia.view.PRG003ViewModel.ApiResultState
import kotlinx.coroutines.flow.FlowCollector

suspend fun PRG003.collectUiTypeInformation() {
    viewModel.uiTypeInformationFlow.collect(uiTypeInformationCollector(this))
}

/**
 * Each call builds a new collector bound to the given activity.
 */
internal fun uiTypeInformationCollector(prg: PRG003): FlowCollector<ApiResultState> = ApiResultStateCollector(prg)
