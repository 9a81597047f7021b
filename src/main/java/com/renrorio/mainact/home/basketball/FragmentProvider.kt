/*
 * Function object that returns the fragment it was built with.
 */
package com.renrorio.mainact.home.basketball

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
