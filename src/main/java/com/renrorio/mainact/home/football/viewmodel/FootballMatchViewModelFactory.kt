/*
 * Factory that ignores modelClass and returns a new FootballMatchViewModel on every create call.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FootballMatchViewModelFactory: ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FootballMatchViewModel() as T
    }
}
