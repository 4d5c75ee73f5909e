/*
 * Suspends while passing playerSeekbarFlow values to a PlayerSeekbarCollector for this activity.
 */
package jp.co.talrotia.Activity

internal suspend fun PRG003.collectPlayerSeekbarFlow() { viewModel.playerSeekbarFlow.collect(PlayerSeekbarCollector(this@collectPlayerSeekbarFlow)) }
