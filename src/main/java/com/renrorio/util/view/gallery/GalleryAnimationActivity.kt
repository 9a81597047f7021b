/*
 * A full-screen gallery. It pages through image URLs with one ContainerFragment per page and
 * supports a shared-element return transition to the thumbnail that opened it.
 * tagViewForTransition and the enter callback build their names with the same transitionName, and
 * that is what lets the current page map back to its source view. Save hooks are queued until the
 * storage permission result arrives, then run once.
 */
package com.renrorio.util.view.gallery

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renrorio.basic.BaseActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.view.ActivityHookInterface

/**
 * 大图浏览：左右翻页，每页一个 ContainerFragment；从列表的图片（tagViewForTransition 标记过）共享元素转场打开
 * extras：_photobean 图片地址列表，_position 当前页，_extra_tag 图片所属（区分同一地址的不同图片）
 */
class GalleryAnimationActivity : BaseActivity() {
    /**
     * The list is cleared after each storage permission result, so a hook never runs twice.
     */
    private val mHooks = ArrayList<ActivityHookInterface>()
    private var mCurrentFragment: ContainerFragment? = null

    override fun allowSwipeBack(): Boolean = false

    override fun getStatusBarColorRes(): Int = R.color.black

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallery_activity)
        @Suppress("UNCHECKED_CAST")
        val photos = (intent.getSerializableExtra("_photobean") as? List<String?>)?.map { it ?: "" } ?: emptyList()
        val position = intent.getIntExtra("_position", 0)
        val extraTag = intent.getStringExtra("_extra_tag")
        val viewPager = findViewById<GalleryViewPager>(R.id.gallery_pager)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to resumed.
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = photos.size

            override fun getItem(position: Int): Fragment = ContainerFragment.newInstance(photos[position], position)

            override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                super.setPrimaryItem(container, position, `object`)
                // setPrimaryItem is where the pager reports the visible page, so mCurrentFragment
                // follows paging.
                mCurrentFragment = `object` as? ContainerFragment
            }
        }
        viewPager.currentItem = position
        // 转场的共享元素：当前页的大图，名字与打开它的图片相同
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                val fragment = mCurrentFragment ?: return
                if (fragment.view == null || photos.isEmpty()) return
                // The name is rebuilt from the page the user ends on, not the page that was
                // opened. Swiping from photo 2 to photo 3 maps the transition to thumbnail 3.
                val name = transitionName(photos[viewPager.currentItem], extraTag, viewPager.currentItem)
                // names and sharedElements are cleared first so only the current page's view takes
                // part in the transition.
                names.clear()
                names.add(name)
                sharedElements.clear()
                sharedElements[name] = fragment.getShareElements()
            }
        })
    }

    /**
     * 存储权限（8001）申请成功后执行（保存图片）
     */
    fun addHook(hook: ActivityHookInterface) {
        mHooks.add(hook)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 8001) {
            // Hooks run only if the first permission was granted. The list is cleared even on
            // denial, so a later grant does not replay old hooks.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mHooks.forEach { it.hook() }
            }
            mHooks.clear()
        }
    }

    companion object {
        /**
         * Example: URL "a.jpg", owner "feed" and position 2 give "gallery_feed_2_a.jpg". A null
         * owner or URL appears as the text "null".
         */
        private fun transitionName(url: String?, owner: String?, position: Int) = "gallery_${owner}_${position}_$url"

        /**
         * 标记打开大图的图片：tag 与转场名相同，调用方以 view.tag 作共享元素名
         */
        @JvmStatic
        fun tagViewForTransition(view: View, url: String?, owner: String?, position: Int) {
            // The same name goes into the tag and the transition name, so the caller can read
            // view.tag to build the transition options.
            val name = transitionName(url, owner, position)
            view.tag = name
            ViewCompat.setTransitionName(view, name)
        }
    }
}
