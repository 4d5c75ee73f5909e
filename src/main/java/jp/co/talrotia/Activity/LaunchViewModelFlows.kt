package jp.co.talrotia.Activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each flow gets its own child coroutine because collect suspends until its flow ends, so
 * collecting in one block would stall later flows. All of them stop when this scope is cancelled.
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
		prg.viewModel.isVisibleStartPositionMenuFlow().collect(startPositionMenuCollector(prg))
	}

	launch {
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
