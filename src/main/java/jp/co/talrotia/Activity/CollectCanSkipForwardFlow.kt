/*
 * Suspends while passing canSkipForwardFlow values to a CanSkipForwardCollector for this activity.
 */
package jp.co.talrotia.Activity

internal suspend fun PRG003.collectCanSkipForwardFlow() { viewModel.canSkipForwardFlow.collect(CanSkipForwardCollector(this@collectCanSkipForwardFlow)) }
