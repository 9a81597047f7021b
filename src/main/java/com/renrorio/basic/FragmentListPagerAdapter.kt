/*
 * Drives a ViewPager from a list of fragments and titles. When the pager asks for a page, its
 * fragment is added to the container; when the page leaves, the fragment is removed and its
 * instance state is kept for later. The add and remove calls made between startUpdate and
 * finishUpdate go into one shared transaction, which finishUpdate commits. setPrimaryItem moves
 * menu visibility and the user-visible hint to the current page. saveState and restoreState carry
 * the saved states for each position and the added fragments across recreation.
 */
package com.renrorio.basic

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList
import java.util.Collections

abstract class FragmentListPagerAdapter(
        private val fragmentManager: FragmentManager
        , list: List<Fragment>?
        , list2: List<String>?
) : PagerAdapter() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    /**
     * Indexed by page position and may be shorter than fragments; destroyItem pads it with nulls
     * as needed.
     */
    private val savedStates = ArrayList<Fragment.SavedState?>()

    /**
     * Created on first need by instantiateItem or destroyItem, then committed and reset by
     * finishUpdate.
     */
    private var currentTransaction: FragmentTransaction? = null
    private var currentPrimaryItem: Fragment? = null


    init {
        list?.forEach {
            fragments.add(it)
        }
        list2?.forEach {
            titles.add(it)
        }
    }

    fun getFragment(position: Int): Fragment = fragments[position]

    fun getFragments(): List<Fragment> = Collections.unmodifiableList(fragments)

    fun getTitles(): List<String> = Collections.unmodifiableList(titles)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as? Fragment
        // Grows the list so the index exists: destroying position 3 while one entry is held adds
        // nulls at 1, 2 and 3.
        while (savedStates.size <= position) {
            savedStates.add(null)
        }
        // Only an added fragment has state to save; otherwise the slot is cleared, so a later
        // instantiateItem starts that page fresh.
        savedStates[position] = if (fragment?.isAdded == true) fragmentManager.saveFragmentInstanceState(fragment) else null
        if (null == currentTransaction) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        currentTransaction?.remove(fragment!!)
    }

    override fun finishUpdate(container: ViewGroup) {
        currentTransaction?.let {
            // Pending adds and removes from one update pass run together in a single synchronous
            // commit.
            it.commitNowAllowingStateLoss()
            currentTransaction = null
        }
    }

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (fragments.size <= position) throw IndexOutOfBoundsException("position outof size")
        val fragment = fragments[position]
        // An already added fragment is handed back as it is, with no transaction opened.
        if (fragment.isAdded) return fragment
        if (null == currentTransaction) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        if (savedStates.size > position) {
            val state = savedStates[position]
            // Saved state can only be applied before the fragment is added again, so it is set
            // here, before the add.
            if (null != state) fragment.setInitialSavedState(state)
        }
        // New pages start hidden; setPrimaryItem turns these flags on only for the current page.
        fragment.setMenuVisibility(false)
        fragment.userVisibleHint = false
        currentTransaction?.add(container.id, fragment)
        return fragment
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Matches by the fragment's root view, so a fragment whose view is not yet created matches
        // no view.
        return (`object` as? Fragment)?.view == view
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (null == state) return
        val bundle = state as? Bundle
        bundle?.classLoader = loader
        val parcelables = bundle?.getParcelableArray("states")
        // Both lists are rebuilt from the bundle; pages passed to the constructor fill the
        // positions the bundle does not hold.
        val previous = ArrayList(fragments)
        savedStates.clear()
        fragments.clear()
        if (parcelables != null) {
            for (parcelabled in parcelables) savedStates.add(parcelabled as? Fragment.SavedState)
        }
        // Fragments are stored under keys "f<index>"
        val keys = bundle?.keySet()
        keys?.forEach {
            if (it.startsWith("f")) {
                // The text after the leading "f" is the position, so "f2" gives index 2.
                val index = Integer.parseInt(it.substring(1));
                val f = fragmentManager.getFragment(bundle, it)
                if (null != f) {
                    // Gaps between restored indices are filled with the earlier pages, or with
                    // placeholder BaseFragment instances, so the list index matches the saved position.
                    while (fragments.size <= index) fragments.add(if (fragments.size < previous.size) previous[fragments.size] else BaseFragment())
                    f.setMenuVisibility(false)
                    fragments[index] = f
                }
            }
        }
        // For example, with five earlier pages and a bundle holding only "f1", index 0 comes from
        // the old list, index 1 is restored, and indices 2 to 4 come from the old list.
        while (fragments.size < previous.size) fragments.add(previous[fragments.size])
    }

    override fun saveState(): Parcelable? {
        var state: Bundle? = null
        // Returns null when there are no saved states and no fragment is added.
        if (savedStates.size > 0) {
            state = Bundle()
            val fss = Fragment.SavedState.CREATOR.newArray(savedStates.size)
            savedStates.toArray(fss)
            state.putParcelableArray("states", fss)
        }
        for (i in 0 until fragments.size) {
            val f = fragments[i]
            if (f.isAdded) {
                if (state == null) state = Bundle()
                val key = "f$i"
                // These keys use the "f<index>" form that restoreState parses back.
                fragmentManager.putFragment(state, key, f)
            }
        }
        return state
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as? Fragment
        // Acts only when the page changes, so repeated calls for the same page leave the flags
        // alone.
        if (fragment != currentPrimaryItem) {
            currentPrimaryItem?.let {
                it.setMenuVisibility(false)
                it.userVisibleHint = false
            }
            fragment?.let {
                it.setMenuVisibility(true)
                it.userVisibleHint = true
            }
            currentPrimaryItem = fragment
        }
    }

    override fun startUpdate(container: ViewGroup) {
        // instantiateItem adds fragments by container id, so the container must have a real id.
        if (container.id == View.NO_ID) throw IllegalStateException("ViewPager with adapter " + this + " requires a view id")
    }
}
