/*
 * Factory that builds a NotificationViewModel around the given loader, whatever class is
 * requested.
 */
package com.renrorio.mainact.personnal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.personnal.message.MessagePageLoader

class NotificationViewModelFactory(private val notificationRepository: MessagePageLoader) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so it holds only when modelClass is NotificationViewModel.
        return NotificationViewModel(notificationRepository) as T
    }
}
