/*
 * Shows a swipeable preview of photo paths and lets the user check or uncheck the page on screen.
 * newInstance packs the paths, start index and already-selected paths into arguments. onCreate
 * unpacks them into paths and selectedPaths and builds the pager adapter over paths; onCreateView
 * then wires the views and sets the check icon from selectedPaths. A tap on the check icon or on
 * photo_select_tv asks the OnPreviewCheckListener whether the change is allowed, and only then
 * flips the icon and the page's membership in selectedPaths. getCurrentItem and updatePaths go
 * through viewPager, so they work only once onCreateView has run.
 */
package com.renrorio.util.photopicker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.renrorio.mesportstore.R
import com.renrorio.util.photopicker.PhotoPickerActivity
import com.renrorio.util.photopicker.adapter.PhotoPagerAdapter
import com.renrorio.util.photopicker.listener.OnPreviewCheckListener

class ImagePagerFragment : Fragment(), View.OnClickListener {

    companion object {
        private const val KEY_PATHS = "PATHS"
        private const val KEY_CURRENT_ITEM = "ARG_CURRENT_ITEM"
        private const val KEY_SELECT_ITEM_LIST = "ARG_SELECT_ITEM_LIST"
        /**
         * Lists travel as string arrays in the arguments bundle, so the framework can rebuild the
         * fragment with the same paths, start page and selection.
         */
        @JvmStatic
        fun newInstance(photos: List<String>, currentItem: Int, selectedItems: ArrayList<String>) =
            ImagePagerFragment().apply {
                val args = Bundle()
                args.putStringArray(KEY_PATHS, photos.toTypedArray())
                args.putInt(KEY_CURRENT_ITEM, currentItem)
                args.putStringArray(KEY_SELECT_ITEM_LIST, selectedItems.toTypedArray())
                arguments = args
            }
    }

    /**
     * Asked on each check tap whether the change may go ahead; while it is null, no tap changes
     * anything.
     */
    private var listener: OnPreviewCheckListener?=null
    var paths: ArrayList<String>? = null
    private lateinit var adapter: PhotoPagerAdapter
    private var initialItem = 0
    var viewPager: ViewPager? = null
    private var chooseIcon: ImageView? = null
    /**
     * Paths checked so far. After onCreate, only onClick changes this list, and the icon state is
     * recomputed from it on every page change.
     */
    private var selectedPaths: ArrayList<String>? = null
    private var selectLayout: View?=null

    fun getCurrentItem(): Int {
        return viewPager!!.currentItem
    }

    /**
     * Flips the bar between VISIBLE and GONE, so INVISIBLE also becomes VISIBLE; before
     * onCreateView there is no bar and the call does nothing.
     */
    fun toggleSelectLayout(){
        if (selectLayout!=null){
            selectLayout!!.visibility=if (selectLayout!!.visibility== View.VISIBLE) View.GONE else View.VISIBLE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paths = ArrayList()
        selectedPaths=ArrayList()
        // A missing array leaves the matching list empty, and a missing index leaves initialItem
        // at the getInt default of 0.
        val bundle = arguments
        if (bundle != null) {
            val photos = bundle.getStringArray(KEY_PATHS)
            paths!!.clear()
            if (photos != null) {
                paths = ArrayList(photos.toList())
            }
            val selectedPhotos = bundle.getStringArray(KEY_SELECT_ITEM_LIST)
            selectedPaths!!.clear()
            if (selectedPhotos != null) {
                selectedPaths = ArrayList(selectedPhotos.toList())
            }
            initialItem = bundle.getInt(KEY_CURRENT_ITEM)
        }
        // updatePaths later clears and refills this same list instance rather than assigning a new
        // one.
        adapter = PhotoPagerAdapter(Glide.with(this), paths!!)
    }

    /**
     * 切换预览图片
     */
    fun updatePaths(newPaths: List<String>, initialItem: Int) {
        paths!!.clear()
        paths!!.addAll(newPaths)
        this.initialItem = initialItem

        // Must run after onCreateView; viewPager is null before that and the !! throws. The
        // adapter is told of the new list before the pager moves to a page of it.
        viewPager!!.adapter!!.notifyDataSetChanged()
        viewPager!!.currentItem = initialItem

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager, container, false)
        chooseIcon = rootView.findViewById<View>(R.id.photo_choose_icon) as ImageView
        selectLayout= rootView.findViewById<View>(R.id.photo_select_ll)
        rootView.findViewById<View>(R.id.photo_select_tv).setOnClickListener(this)
        selectLayout!!.setOnClickListener(this)
        viewPager = rootView.findViewById<View>(R.id.vp_photos) as ViewPager
        viewPager!!.setOnClickListener(this)

        viewPager!!.adapter = adapter
        viewPager!!.currentItem = initialItem
        // Keeps up to five pages on each side of the current one built, so swiping within that
        // range does not rebuild them.
        viewPager!!.offscreenPageLimit = 5
        viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 换页时勾选图标跟随这一页的选中状态
                chooseIcon!!.isSelected = selectedPaths!!.contains(paths!![position])
            }
        })
        chooseIcon!!.setOnClickListener(this)
        // onPageSelected does not fire for the starting page, so the icon is set here; paths must
        // be non-empty and initialItem a valid index, or this throws.
        chooseIcon!!.isSelected = selectedPaths!!.contains(paths!![initialItem])

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        paths!!.clear()
        paths = null
        // viewPager is still null only when onCreateView never ran, and this check covers that
        // case.
        if (viewPager != null) {
            viewPager!!.adapter=null
        }
    }

    /**
     * Each time the preview resumes, a PhotoPickerActivity host refreshes its done item in the
     * title; any other host is left alone.
     */
    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity is PhotoPickerActivity) {
            activity.updateTitleDoneItem()
        }
    }

    fun setListener(listener: OnPreviewCheckListener) {
        this.listener=listener
    }

    override fun onClick(view:View?) {
        when(view!!.id){
            R.id.photo_choose_icon,R.id.photo_select_tv->{
                val currentIndex=viewPager!!.currentItem
                // A missing listener counts as a refusal. When the listener returns true, the icon
                // flips and the path is added if absent or removed if present; for example, an
                // unchecked page 3 ends checked, with its path appended to selectedPaths.
                val isCanCkeck=listener?.onPreviewCheckChange(paths!![currentIndex],currentIndex)?:false
                if (isCanCkeck){
                    chooseIcon!!.isSelected=!chooseIcon!!.isSelected
                    if (selectedPaths!!.contains(paths!![currentIndex])){
                        selectedPaths!!.remove(paths!![currentIndex])
                    }else{
                        selectedPaths!!.add(paths!![currentIndex])
                    }
                }
            }
        }
    }
}
