/*
 * Suspends while passing isLivePositionFLow values to a LivePositionCollector for this activity.
 */
package jp.co.talrotia.Activity

internal suspend fun PRG003.collectLivePositionFlow() { viewModel.isLivePositionFLow.collect(LivePositionCollector(this@collectLivePositionFlow)) }
