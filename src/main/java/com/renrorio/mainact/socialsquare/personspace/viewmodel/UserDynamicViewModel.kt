/*
 * Forwards paged load requests for a user to UserDynamicRepository and re-exposes that
 * repository's result field.
 */
package com.renrorio.mainact.socialsquare.personspace.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.socialsquare.personspace.repository.UserDynamicRepository

class UserDynamicViewModel(
    private val userDynamicRepository: UserDynamicRepository
) : ViewModel() {

    /**
     * This is the repository's own object, so its results reach observers here.
     */
    val dynamics = userDynamicRepository.dynamicResult

    fun loadDynamics(euserid: String, pn: String, rn: String, refresh: Boolean) {
        // All four arguments pass through unchanged.
        userDynamicRepository.requestDynamic(euserid = euserid, pn = pn, rn = rn, refresh = refresh)
    }
}
