package com.renrorio.util.photopicker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.socialsquare.personspace.ClipPersonIconActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.photopicker.entity.PhotoItem
import com.renrorio.util.photopicker.fragment.ImagePagerFragment
import com.renrorio.util.photopicker.fragment.PhotoPickerFragment
import com.renrorio.util.photopicker.listener.OnPhotoCheckListener
import com.renrorio.util.photopicker.listener.OnPreviewCheckListener
import com.renrorio.util.photopicker.listener.OnRetryListener

class PhotoPickerActivity : BaseActivity(), View.OnClickListener, OnPreviewCheckListener {

    private val TAG: String = PhotoPickerActivity::class.java.simpleName/*照片列表fragment*/
    private var pickerFragment: PhotoPickerFragment? = null/*显示照片fragment*/

    private var imagePagerFragment: ImagePagerFragment? = null/*完成按钮或预览菜单按钮是否已初始化*/

    private var menuIsInflated = false/*是否显示GIF*/

    private var isShowGif = false/*是否是选取头像*/

    private var isSelectAvatar = false/*最大选择数*/

    private var maxCount = 9/*原始list*/

    private var originalPhotos: ArrayList<String>? = null/*标题顶部布局 取消*/

    private lateinit var tvCancel: TextView   /*标题顶部布局 标题*/

    private lateinit var tvTitle: TextView  /*标题顶部布局 完成*/

    private lateinit var tvFinish: TextView

    /**
     * 添加显示照片的fragment
     *
     * @param imagePagerFragment ImagePagerFragment
     */
    fun addImagePagerFragment(imagePagerFragment: ImagePagerFragment) {
        this@PhotoPickerActivity.imagePagerFragment = imagePagerFragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, this@PhotoPickerActivity.imagePagerFragment!!)
        // Adding to the back stack lets back return from the pager to the grid.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
        // The commit is asynchronous, so this runs before the transaction has been executed.
        imagePagerFragment.setListener(this)
    }

    fun backPhotoPath() {
        LogUtil.d(PhotoPickerActivity::class.java.simpleName, "backPhotoPath() enter")

        val intent = Intent()
        val selectedPhotos: ArrayList<String>? = pickerFragment?.getPhotoGridAdapter()?.getSelectedPhotoPaths()

        // An empty selection returns without setting a result, so the activity stays open.
        if (selectedPhotos!!.size <= 0) return
        if (selectedPhotos.size > 0) {
            // In avatar mode the first selected path goes to the clip screen and this activity
            // finishes without calling setResult, so the caller receives RESULT_CANCELED.
            if (this@PhotoPickerActivity.isSelectAvatar) {
                intent.setClass(this@PhotoPickerActivity, ClipPersonIconActivity::class.java)
                intent.putExtra("url", selectedPhotos[0])
                startActivity(intent)
                finish()
            } else {
                // Callers read the chosen paths back under the "SELECTED_PHOTOS" key.
                intent.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos)
                this@PhotoPickerActivity.setResult(Activity.RESULT_OK, intent)
                this@PhotoPickerActivity.finish()
            }
        }
    }

    override fun onBackPressed() {
        // While the pager is showing, back only pops it off the stack and restores the title bar
        // that onViewpagerClick may have hidden, leaving the activity open.
        imagePagerFragment?.let {
            if (it.isVisible) {
                if (this@PhotoPickerActivity.supportFragmentManager.backStackEntryCount > 0) {
                    this@PhotoPickerActivity.supportFragmentManager.popBackStack()
                }
                if (titleBar.visibility == View.GONE) {
                    titleBar.visibility = View.VISIBLE
                }
                return
            }
        }
        super.onBackPressed()

    }

    override fun onClick(view: View) {
        if (view.id == tvCancel.id) {
            // This calls the base handler directly, skipping the pager check in onBackPressed
            // above.
            super.onBackPressed()
        } else if (view.id == tvFinish.id) {
            backPhotoPath()
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // By default the camera entry is shown, GIFs are hidden and preview is enabled.
        val showCamera = intent.getBooleanExtra("SHOW_CAMERA", true)
        val showGif = intent.getBooleanExtra("SHOW_GIF", false)
        isSelectAvatar = intent.getBooleanExtra("SELECT_AVATAR", false)
        val selectPreview = intent.getBooleanExtra("PREVIEW_ENABLED", true)
        isShowGif = showGif
        setContentView(R.layout.__picker_activity_photo_picker)
        titleBar.mBack!!.visibility = View.GONE
        tvCancel = titleBar.mLeftText!!
        tvCancel.visibility = View.VISIBLE
        tvCancel.text = "取消"
        tvCancel.setTextColor(ContextCompat.getColor(this, R.color.color_333333_A2))
        tvTitle = titleBar.mTitleText!!
        tvTitle.text = "最新照片"
        tvFinish = titleBar.mRightText!!
        tvFinish.visibility = View.VISIBLE
        tvCancel.setOnClickListener(this)
        tvFinish.setOnClickListener(this)
        tvFinish.isEnabled = false
        val l_params: LinearLayout.LayoutParams = tvFinish.layoutParams as LinearLayout.LayoutParams
        l_params.height = LinearLayout.LayoutParams.WRAP_CONTENT

        // These margin and padding values are raw pixels, not dp.
        l_params.marginEnd = 30

        tvFinish.layoutParams = l_params
        tvFinish.setPadding(20, 5, 20, 5)
        tvFinish.setBackgroundResource(R.drawable.photo_finsh_backgroud)
        tvFinish.setTextColor(ContextCompat.getColorStateList(this, R.drawable.photopicker_finish_text_color))


        maxCount = intent.getIntExtra("MAX_COUNT", 9)
        if (isSelectAvatar) {
            tvFinish.visibility = View.GONE
        } else {
            // The label starts at zero out of the limit, for example "0/9" when MAX_COUNT is
            // missing.
            tvFinish.text = getString(R.string.__picker_done_with_count, 0, maxCount)
        }
        val column = intent.getIntExtra("column", 3)
        originalPhotos = intent.getStringArrayListExtra("ORIGINAL_PHOTOS")
        // After recreation the grid fragment is found again by its "tag" and reused, so a second
        // copy is not added on top.
        val fragment = this@PhotoPickerActivity.supportFragmentManager.findFragmentByTag("tag")
        if (fragment is PhotoPickerFragment) {
            pickerFragment = fragment
        }
        if (pickerFragment == null) {
            // arguments read by PhotoPickerFragment
            val bundle = Bundle()
            bundle.putBoolean("camera", showCamera)
            bundle.putBoolean("gif", showGif)
            bundle.putBoolean("PREVIEW_ENABLED", selectPreview)
            bundle.putBoolean("SELECT_AVATAR", isSelectAvatar)
            bundle.putInt("column", column)
            bundle.putInt("count", maxCount)
            bundle.putStringArrayList("origin", originalPhotos)
            val newFragment = PhotoPickerFragment()
            newFragment.arguments = bundle
            pickerFragment = newFragment
            val fragmentManager = this@PhotoPickerActivity.supportFragmentManager
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, this@PhotoPickerActivity.pickerFragment!!, "tag")
                    .commit()
            // This runs the commit now, so the fragment is already attached when its adapter is
            // queried below.
            fragmentManager.executePendingTransactions()
        }

        pickerFragment!!.getPhotoGridAdapter()?.setOnRetryListener(object : OnRetryListener{

            override fun onRetry() {
                backPhotoPath()
            }

        })


        pickerFragment!!.getPhotoGridAdapter()?.setOnPhotoCheckListener(object : OnPhotoCheckListener{
            override fun onPhotoCheck(position: Int, pathItem: PhotoItem, photoNum: Int): Boolean {
                tvFinish.isEnabled = photoNum > 0
                LogUtil.d(this@PhotoPickerActivity.TAG, "position = " + position + "->" + pathItem.path)
                // In single-pick mode, checking a photo that is not yet selected clears the old
                // selection first, so at most one path stays selected.
                if (maxCount <= 1) {
                    val list: ArrayList<String>? = pickerFragment!!.getPhotoGridAdapter()?.getSelectedPhotoPaths()
                    if (!list!!.contains(pathItem.path)) {
                        list.clear()
                        this@PhotoPickerActivity.pickerFragment!!.getPhotoGridAdapter()?.notifyDataSetChanged()
                    }
                    // Avatar mode skips the count label because the finish button is hidden.
                    if (!isSelectAvatar) {
                        if (photoNum > maxCount) {
                            ToastUtil.showToast(getString(R.string.__picker_over_max_count_tips, maxCount))
                            return false
                        }
                        tvFinish.text = getString(R.string.__picker_done_with_count, photoNum, maxCount)
                    }
                    return true
                }
                // Returning false rejects the check. For example, with maxCount 9 a tenth photo
                // gives photoNum 10, which shows the tip and leaves the selection at 9.
                if (photoNum > maxCount) {
                    ToastUtil.showToast(getString(R.string.__picker_over_max_count_tips, maxCount))
                    return false
                }
                if (maxCount > 1) {
                    tvFinish.text = getString(R.string.__picker_done_with_count, photoNum, maxCount)
                } else {
                    tvFinish.text = getString(R.string.__picker_done)
                }
                pickerFragment!!.updatePreviewTvStatus(photoNum)
                return true
            }

        })
    }
    override fun onPreviewCheckChange(selectedPath: String, selectedNum: Int): Boolean {
        // toggleSelection returns false when the change would go past maxCount, and then the tip
        // is shown instead.
        if (pickerFragment!!.getPhotoGridAdapter()?.toggleSelection(selectedPath, maxCount)!!) {
            // This looks up the grid position for the path. It is -1 when the path is not in the
            // current list, and then no grid item is refreshed.
            val index = pickerFragment!!.getPhotoGridAdapter()?.getCurrentPhotoPaths()!!.lastIndexOf(selectedPath)
            if (index > -1) {
                pickerFragment!!.getPhotoGridAdapter()?.notifyItemChanged(index)
                updateTitleDoneItem()
            }
            return true
        } else {
            ToastUtil.showToast(getString(R.string.__picker_over_max_count_tips, maxCount))
            return false
        }
    }

    fun getActivity(): PhotoPickerActivity {
        return this
    }

    fun onViewpagerClick() {
        LogUtil.e("点击图片")
        if (titleBar.visibility == View.VISIBLE) {
            titleBar.visibility = View.GONE
        } else {
            titleBar.visibility = View.VISIBLE
        }
        // The pager is told after the title bar visibility has been flipped, so it sees the new
        // state.
        imagePagerFragment!!.toggleSelectLayout()
    }

    fun updateTitleDoneItem() {
        if (pickerFragment != null) {
            val selected = pickerFragment!!.getPhotoGridAdapter()?.getSelectedPhotos()
            // A null selection from the adapter counts as zero, which keeps the finish button
            // disabled.
            val selectedNum = if (selected == null) 0 else selected.size
            tvFinish.isEnabled = selectedNum > 0
            if (maxCount > 1) {
                tvFinish.text = getString(R.string.__picker_done_with_count, selectedNum, maxCount)
            } else {
                tvFinish.text = getString(R.string.__picker_done)
            }
        } else {
            // Without a grid fragment, the button is enabled only while the pager fragment is
            // resumed.
            if (imagePagerFragment != null && imagePagerFragment!!.isResumed) {
                tvFinish.isEnabled = true
            }
        }
    }

}
