package jp.co.talrotia.Activity

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.view.PRG003ViewModel

// CreationExtrasからApplicationとSavedStateHandleを取り出してViewModelを初期化する
internal val PRG003FactoryInitializer: (CreationExtras) -> PRG003ViewModel =  { extras ->
    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!

    PRG003ViewModel(application as TalrotiaApplication, extras.createSavedStateHandle())
}
