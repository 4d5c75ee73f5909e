/*
 * Wraps the activity as a no-argument function, so the ViewModel factory is read from the activity
 * each time invoke runs.
 */
package jp.co.talrotia.Activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Activity のデフォルトの ViewModelProvider.Factory を返す
class PRG003ViewModelFactoryProducer(
    private val activity: ComponentActivity
) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
