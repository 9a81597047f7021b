/*
 * Base activity for screens that pair a ViewPager with a caterpillar tab indicator. onCreate
 * inflates the shared layout, then initView fills the lateinit views, the pager adapter and the
 * tab titles from subclass hooks and links the indicator to the pager. setUpView runs only after
 * that, so subclasses can use mViewPager and mCaterpillarTabIndicator there.
 */
package com.renrorio.basic

import android.content.Context
import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renrorio.mainact.home.view.CaterpillarTabIndicator
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mesportstore.R

abstract class CaterpillarTitleActivity : BaseActivity() {

    protected lateinit var mCaterpillarTabIndicator: CaterpillarTabIndicator
    protected lateinit var mViewPager: ViewPager

    private lateinit var mTitle : List<String>

    protected abstract fun getViewPagerAdapter() : PagerAdapter?

    protected abstract fun getCaterpillarTitle() : List<String>

    protected abstract fun setUpView(savedInstanceState: Bundle?)


    /**
     * Returning null makes the indicator fall back to CaterpillarDefaultViewHolder; override it to
     * supply a custom tab view.
     */
    protected open fun getViewHolder(context: Context, parent: TabPageIndicator): TabPageIndicator.ViewHolderBase? {
        return null
    }

    private fun initView(){
        mCaterpillarTabIndicator = findViewById(R.id.caterpillar_tab)
        mViewPager = findViewById(R.id.viewpager)
        mViewPager.adapter = getViewPagerAdapter()
        // Titles are read once here; getCount and getTitle below keep using this same list, so
        // later changes to the subclass's source are not picked up.
        mTitle = getCaterpillarTitle()
        mCaterpillarTabIndicator.viewHolderCreator = object : TabPageIndicator.ViewHolderCreator{

            override fun createViewHolder(): TabPageIndicator.ViewHolderBase {
                return getViewHolder(this@CaterpillarTitleActivity,mCaterpillarTabIndicator) ?:
                    CaterpillarTabIndicator.CaterpillarDefaultViewHolder(this@CaterpillarTitleActivity, mCaterpillarTabIndicator)
            }

            override fun getCount(): Int {
                return mTitle.size
            }

            override fun getTitle(position: Int): String {
                return mTitle[position]
            }
        }
        // Linked last, after the adapter and the view holder creator are both set, so the
        // indicator has a pager adapter and title data once it is bound.
        mCaterpillarTabIndicator.setViewPager(mViewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caterpillar)
        initView()
        // Called after initView so the lateinit fields are already initialized when subclass code
        // runs.
        setUpView(savedInstanceState)
    }
}
