/*
 * Collects the controls-visibility flow into its collector; never returns normally.
 */
package jp.co.talrotia.Activity

internal suspend fun PlayerControlsStateCollection(activity: PRG003): Nothing = activity.viewModel.isInvisiblePlayerControlsFlow.collect(PlayerControlsStateCollector(activity))
