/*
 * Creates a new FootballMatchViewModelFactory on every call. FACTORY is one shared instance,
 * exposed as a static field for Java callers.
 */
package com.renrorio.mainact.home.fragment.subfragment

import com.renrorio.mainact.home.football.viewmodel.FootballMatchViewModelFactory

internal class ViewModelFactory : () -> FootballMatchViewModelFactory {

    companion object {
        @JvmField
        val FACTORY = ViewModelFactory()
    }

    override fun invoke(): FootballMatchViewModelFactory = FootballMatchViewModelFactory()


}
