/*
 * Supplies CreationExtras for a ViewModel lookup: the given producer's result when one is passed,
 * else the activity's default creation extras.
 */
package jp.co.talrotia.Activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class PRG003ViewModelExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
