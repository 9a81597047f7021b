/*
 * Function that returns the same fragment instance, the one given at construction, on every call.
 */
package com.renrorio.mainact.home.football.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment): () -> Fragment {

    override fun invoke(): Fragment = fragment

}
