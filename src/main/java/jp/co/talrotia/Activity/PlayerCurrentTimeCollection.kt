/*
 * Collects the current-time flow into its collector; never returns normally.
 */
package jp.co.talrotia.Activity

internal suspend fun PlayerCurrentTimeCollection(activity: PRG003): Nothing = activity.viewModel.playerCurrentTimeFlow.collect(PlayerCurrentTimeCollector(activity))
