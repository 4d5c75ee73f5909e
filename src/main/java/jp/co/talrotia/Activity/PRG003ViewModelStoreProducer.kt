/*
 * Hands out the activity's ViewModelStore on each invoke, serving as the store supplier for a
 * ViewModel lookup.
 */
package jp.co.talrotia.Activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PRG003ViewModelStoreProducer(
    private val activity: ComponentActivity
) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
