package jp.co.talrotia.Activity

suspend fun PRG003.collectUiTypeInformation() {
    // Suspends until the flow completes, so call it from its own coroutine.
    viewModel.uiTypeInformationFlow.collect(uiTypeInformationCollector(this))
}
