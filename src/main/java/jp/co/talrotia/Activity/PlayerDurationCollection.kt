/*
 * Collects the duration flow into its collector; never returns normally.
 */
package jp.co.talrotia.Activity

internal suspend fun PlayerDurationCollection(activity: PRG003): Nothing = activity.viewModel.playerDurationFLow.collect(PlayerDurationCollector(activity))
