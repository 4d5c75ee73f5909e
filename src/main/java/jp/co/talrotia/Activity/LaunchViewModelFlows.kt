/*
 * Starts one child coroutine per view-model flow on the receiver scope, so all collectors run
 * concurrently and are cancelled together with that scope. Most blocks come from the
 * viewModelFlowN factories, which wrap a collect call or a collection object on PRG003; the
 * start-position menu and playback speed flows are collected inline instead. Each launch returns
 * at once, so the order here is only the order in which coroutines start, not an order of
 * completion. All collectors share the one PRG003 instance passed in.
 */
package jp.co.talrotia.Activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Each launched collector stays active until its flow completes or the receiver scope is
 * cancelled.
 */
fun CoroutineScope.launchViewModelFlows(prg: PRG003) {
	launch(block = viewModelFlow1(prg))
	launch(block = viewModelFlow2(prg))
	launch(block = viewModelFlow3(prg))
	launch(block = viewModelFlow4(prg))

	launch(block = viewModelFlow5(prg))
	launch(block = viewModelFlow6(prg))
	launch(block = viewModelFlow7(prg))

	launch {
		// StartPositionMenuCollector receives each Boolean visibility value the flow emits.
		prg.viewModel.isVisibleStartPositionMenuFlow.collect(startPositionMenuCollector(prg))
	}

	launch {
		// Each emitted speed is passed as its raw value to PRG003.setPlaySpeed together with
		// prg.valsaFen.
		prg.viewModel.currentSpeedFlow.collect { speed ->
			PRG003.setPlaySpeed(prg.valsaFen, speed.value)
		}
	}

	launch(block = viewModelFlow10(prg))
	launch(block = viewModelFlow11(prg))

	launch(block = viewModelFlow12(prg))
	launch(block = viewModelFlow13(prg))
	launch(block = viewModelFlow14(prg))

	launch(block = viewModelFlow15(prg))

	launch(block = viewModelFlow16(prg))

	launch(block = viewModelFlow17(prg))
}

// 各ViewModelのFlowを収集するブロック(番号はlaunchViewModelFlowsの起動順)
internal fun viewModelFlow1(prg: PRG003): suspend CoroutineScope.() -> Unit = { PRG003UiModeCollectJob(prg).execute() }
/**
 * Each factory only builds the suspend block; nothing runs until launch starts it.
 */
internal fun viewModelFlow2(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectCurrentOrientation() }
internal fun viewModelFlow3(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectUiTypeInformation() }
internal fun viewModelFlow4(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectProgressBarVisibility() }
internal fun viewModelFlow5(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectRefreshLayoutVisibility() }
internal fun viewModelFlow6(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectFloatingChapterSkipVisibility() }
internal fun viewModelFlow7(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectModalFloatingChapterSkipVisibility() }
internal fun viewModelFlow10(prg: PRG003): suspend CoroutineScope.() -> Unit = { PlayPauseButtonCollection(prg) }
internal fun viewModelFlow11(prg: PRG003): suspend CoroutineScope.() -> Unit = { PlayerCurrentTimeCollection(prg) }
internal fun viewModelFlow12(prg: PRG003): suspend CoroutineScope.() -> Unit = { PlayerDurationCollection(prg) }
internal fun viewModelFlow13(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectLivePositionFlow() }
internal fun viewModelFlow14(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectPlayerSeekbarFlow() }
internal fun viewModelFlow15(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectCanSkipForwardFlow() }
internal fun viewModelFlow16(prg: PRG003): suspend CoroutineScope.() -> Unit = { PlayerControlsStateCollection(prg) }
internal fun viewModelFlow17(prg: PRG003): suspend CoroutineScope.() -> Unit = { prg.collectVisibleCastButtonFlow() }

internal fun startPositionMenuCollector(prg: PRG003): FlowCollector<Boolean> = StartPositionMenuCollector(prg)
