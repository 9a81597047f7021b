package com.renrorio.mainact.home.basketball

import androidx.fragment.app.Fragment

/**
 * Always returns the same fragment instance it was given.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() : Fragment {
        return fragment
    }
}
