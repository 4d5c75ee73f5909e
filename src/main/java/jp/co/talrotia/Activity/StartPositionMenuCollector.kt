/*
 * On every emission, ignoring the Boolean value, reapplies the start position menu from the
 * activity's view model.
 */
package jp.co.talrotia.Activity

import kotlinx.coroutines.flow.FlowCollector

internal class StartPositionMenuCollector(private val activity: PRG003) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.applyUIStartPositionMenuBy(activity.viewModel)
    }
}
