/*
 * Collects the play/pause flow into the button collector; never returns normally.
 */
package jp.co.talrotia.Activity

internal suspend fun PlayPauseButtonCollection(activity: PRG003): Nothing = activity.viewModel.playerPlayPauseButtonFlow.collect(PlayPauseButtonCollector(activity))
