/*
 * Provides a vertical panel that pages through the two emoji groups of EmojiMap, each group shown
 * as a grid of bitmaps. Tapping a cell inserts its tag text into the bound EditText at the cursor.
 * The final cell of each grid deletes a whole tag or one character instead. The two-argument
 * constructor builds the pager. setEditText must supply the activity, container and EditText
 * before pages are inflated or show and hide are called. show sizes the panel to the keyboard
 * height and locks the container, and hide unlocks it again.
 */
package com.renrorio.util.view.emoji

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.view.CirclePageIndicator

class EmojiPicker : LinearLayout {
    private var mInflater: LayoutInflater? = null
    private var viewPager: ViewPager? = null
    private var circlePageIndicator: CirclePageIndicator? = null
    private lateinit var keys: ArrayList<List<Any>>
    private var bitmapMapList: List<Map<String, Bitmap>>? = null
    private var pagerAdapter: SmileyPagerAdapter? = null
    /**
     * Returning null keeps an edit as typed, and any non-empty source is handed back as its own
     * replacement.
     */
    private val emotionFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if ("" == source)
            null
        else
            source
    }
    private var mEditText: EditText? = null
    private var activity: Activity? = null
    private var container: LinearLayout? = null
    /**
     * Set by show from the keyboard height; it becomes the panel's layout height and the resting
     * translationY in setupAnimations.
     */
    private var mPickerHeight: Float = 0.toFloat()

    private var isFragment: Boolean = false

    private var isHasTitle: Boolean = false

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Builds one key list per EmojiMap table in that table's order, so keys[i] lines up with
        // bitmapMapList[i] by page index and by position inside the page.
        mInflater = LayoutInflater.from(context)
        val view = mInflater?.inflate(R.layout.emojipicker_pagerview, null)
        val viewpager = view?.findViewById<View>(R.id.viewpager)
        viewPager = viewpager as ViewPager?
        val indicator = view?.findViewById<View>(R.id.indicator)

        circlePageIndicator = indicator as CirclePageIndicator?

        keys = ArrayList()

        var l = EmojiMap.instance.general.keys.toTypedArray().toList()
        keys.add(l)

        l = EmojiMap.instance.general1.keys.toTypedArray().toList()
        keys.add(l)

        bitmapMapList = EmojiMap.instance.getBitmapMapList(context)

        if (viewPager != null) {
            pagerAdapter = SmileyPagerAdapter()
            viewPager?.adapter = pagerAdapter
            // The indicator appears only when there is more than one page; the two tables give two
            // pages.
            if (pagerAdapter!!.count > 1) {
                circlePageIndicator?.visibility = View.VISIBLE
                circlePageIndicator?.setViewPager(viewPager!!)
            } else {
                circlePageIndicator?.visibility = View.GONE
            }
        }

        orientation = LinearLayout.VERTICAL
        addView(view)
    }

    @SuppressLint("ObjectAnimatorBinding")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private fun setupAnimations(transition: LayoutTransition) {
        // Appearing slides translationY from the screen height up to mPickerHeight, disappearing
        // runs the reverse, and each animator takes its duration from the transition; both read
        // activity, so it must already be set.
        var animator = ObjectAnimator.ofFloat(null, "translationY", EmojiPickerUtility.getScreenHeight(activity!!).toFloat(), mPickerHeight).setDuration(transition.getDuration(LayoutTransition.APPEARING))
        transition.setAnimator(LayoutTransition.APPEARING, animator)

        animator = ObjectAnimator.ofFloat(null, "translationY", mPickerHeight, EmojiPickerUtility.getScreenHeight(activity!!).toFloat()).setDuration(transition.getDuration(LayoutTransition.DISAPPEARING))
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator)
    }

    /**
     * The keyboard and container work runs only while the panel is shown, but the panel is always
     * set to GONE; container must be non-null by then.
     */
    fun hide(isPopUp: Boolean) {
        if (isShown) {
            if (isPopUp) {
                KeyboardUtil.hideKeyboard(mEditText)
            }
            EmojiPickerUtility.unlockContainerHeightDelayed(container!!)
        }
        visibility = View.GONE
    }

    /**
     * Must run before the pager inflates pages, because instantiateItem casts activity and show
     * and hide dereference activity and container.
     */
    fun setEditText(activity: Activity, rootLayout: ViewGroup, container: LinearLayout, paramEditText: EditText, isShowPic: Boolean) {
        mEditText = paramEditText
        this.activity = activity
        this.container = container
        if (isShowPic) {
            // Assigning filters replaces any filters already on the EditText, such as length
            // limits.
            mEditText!!.filters = arrayOf(emotionFilter)
        }
    }

    fun setHasTitle(isHasTitle: Boolean) {
        this.isHasTitle = isHasTitle
    }

    /**
     * Reads the keyboard height before hiding the keyboard, so the panel takes over the same
     * height. layoutParams must exist, which means the panel needs a parent first. Outside
     * fragment mode the container height is locked at once, and the panel becomes visible 300 ms
     * later.
     */
    fun show() {
        mPickerHeight = EmojiPickerUtility.getKeyboardHeight(activity!!).toFloat()
        EmojiPickerUtility.hideKeyboard(mEditText)
        layoutParams.height = mPickerHeight.toInt()
        if (!isFragment) {
            this.postDelayed({ visibility = View.VISIBLE }, 300L)
            EmojiPickerUtility.lockContainerHeight(EmojiPickerUtility.getAppContentHeight(activity!!, isHasTitle), container!!)
        } else {
            visibility = View.VISIBLE
        }
    }

    /**
     * The flag persists, so later calls to show() without an argument reuse it.
     */
    fun show(isFragment: Boolean) {
        this.isFragment = isFragment
        show()
    }

    private inner class SmileyPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return bitmapMapList!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * The inflated page view is itself the key object, which is why isViewFromObject compares
         * by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = (activity as Activity).layoutInflater.inflate(R.layout.emojipicker_gridview, container, false)
            val gridView = view.findViewById<View>(R.id.smiley_grid) as GridView
            val smileyAdapter = SmileyAdapter(activity!!, bitmapMapList!![position], position)
            gridView.adapter = smileyAdapter
            smileyAdapter.notifyDataSetChanged()
            container.addView(view, 0, ViewGroup.LayoutParams(-1, -1))
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
        }
    }

    /**
     * override for GridView adapters: to provide our facemoji view.
     */
    private inner class SmileyAdapter(context: Context, private val bitmapMap: Map<String, Bitmap>, private val parentPosition: Int) : BaseAdapter() {
        private val mInflater: LayoutInflater

        init {
            mInflater = LayoutInflater.from(context)
        }

        override fun getCount(): Int {
            return bitmapMap.size
        }

        override fun getItem(position: Int): Any? {
            // Looks up the bitmap by the tag at the same position in keys, which assumes the
            // bitmap map and the key list have matching positions.
            return bitmapMap[keys[parentPosition][position].toString()]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Reuses the recycled row when one is passed in and inflates a new one only for the
            // first rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.emojipicker_item, null)
            }
            bindView(position, convertView!!)
            return convertView
        }

        private fun bindView(position: Int, contentView: View) {
            val facemjiIcon = contentView.findViewById<View>(R.id.smiley_item) as ImageView
            facemjiIcon.setImageBitmap(bitmapMap[keys[parentPosition][position].toString()])

            contentView.setOnClickListener {
                val editable = mEditText!!.editableText
                val curIndex = mEditText!!.selectionStart
                if (position != count - 1) {
                    // Inserts the tag text, not the image, at selectionStart, so any selected text
                    // stays in place.
                    editable.insert(curIndex, keys[parentPosition][position].toString())
                } else {
                    // the last cell is the delete key: remove a whole "[...]" tag or one character
                    if (curIndex > 0) {
                        val text = editable.toString().substring(0, curIndex)
                        // Checks the text before the cursor. With
                        // "ab[赞]" and the cursor at the end, index 2 to 5 is removed; with no
                        // "[" before the cursor, one character is removed.
                        if (text.endsWith("]") && text.lastIndexOf("[") >= 0) {
                            // Any text from the last "[" up to a "]" right before the cursor
                            // counts as one tag, even when it is not a known key.
                            val index = text.lastIndexOf("[")
                            editable.delete(index, curIndex)
                        } else {
                            editable.delete(curIndex - 1, curIndex)
                        }
                    }
                }
            }

            contentView.setOnLongClickListener {
                if (position != count - 1) {
                    ToastUtil.showToast(keys[parentPosition][position].toString())
                }
                // Returning false leaves the long press unconsumed, so on release the click
                // listener also runs and inserts the tag.
                false
            }
        }
    }
}
