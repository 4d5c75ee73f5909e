/*
 * Suspends while collecting the view model's UI-mode flow, applying each mode to the views.
 */
package jp.co.talrotia.Activity

class PRG003UiModeCollectJob(private val activity: PRG003) {
    suspend fun execute() {
        activity.viewModel.currentUIModeFlow.collect(PRG003UiModeCollector(activity))
    }
}
