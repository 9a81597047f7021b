/*
 * Factory that builds a ZanMessageViewModel around the given loader, whatever class is requested.
 */
package com.renrorio.mainact.personnal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.personnal.message.ZanMessageLoader

class ZanMessageViewModelFactory(private val zanMessageRepository: ZanMessageLoader) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so it holds only when modelClass is ZanMessageViewModel.
        return ZanMessageViewModel(zanMessageRepository) as T
    }
}
