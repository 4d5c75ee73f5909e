/*
 * Suspends while passing isVisibleCastButtonFlow values to a CastButtonVisibilityCollector for
 * this activity.
 */
package jp.co.talrotia.Activity

internal suspend fun PRG003.collectVisibleCastButtonFlow() { viewModel.isVisibleCastButtonFlow.collect(CastButtonVisibilityCollector(this@collectVisibleCastButtonFlow)) }
