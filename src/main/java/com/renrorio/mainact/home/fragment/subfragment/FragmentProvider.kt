/*
 * Wraps one fixed fragment as a no-argument function that always returns it.
 */
package com.renrorio.mainact.home.fragment.subfragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
