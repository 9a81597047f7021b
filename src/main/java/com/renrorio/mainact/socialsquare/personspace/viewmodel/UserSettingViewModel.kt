/*
 * loadSettings triggers the repository fetch, and settings is the repository's own field, so
 * results arrive there.
 */
package com.renrorio.mainact.socialsquare.personspace.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.socialsquare.personspace.repository.UserSettingRepository

class UserSettingViewModel(
    private val userSettingRepository: UserSettingRepository
) : ViewModel() {

    /**
     * The value is null after a failed request.
     */
    val settings = userSettingRepository.settings

    fun loadSettings() {
        userSettingRepository.fetchSettings()
    }
}
