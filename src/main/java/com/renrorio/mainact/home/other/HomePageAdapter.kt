/*
 * Pager adapter over a fixed list of fragments that hands everything to FragmentListPagerAdapter;
 * the two-argument constructor passes null for the page titles.
 */
package com.renrorio.mainact.home.other

import androidx.fragment.app.Fragment
import com.renrorio.basic.FragmentListPagerAdapter

class HomePageAdapter : FragmentListPagerAdapter {

    constructor(fm: androidx.fragment.app.FragmentManager, fragments: List<Fragment>) : super(fm, fragments, null)

    constructor(fm: androidx.fragment.app.FragmentManager, fragments: List<Fragment>, titles: List<String>) : super(fm, fragments, titles)
}
