/*
 * Lets ViewModelProvider build UserSettingViewModel around the repository handed to this factory.
 */
package com.renrorio.mainact.socialsquare.personspace.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.socialsquare.personspace.repository.UserSettingRepository

@Suppress("UNCHECKED_CAST")
class UserSettingViewModelFactory(
    private val userSettingRepository: UserSettingRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked and the cast is unchecked, so requesting another class fails
        // at the caller.
        return UserSettingViewModel(userSettingRepository) as T
    }
}
