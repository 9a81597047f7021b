/*
 * Shows the developer options screen: a title bar whose back button closes the activity, and one
 * row for each entry of DebugMenu.items, grouped by DefaultItem separators. Tapping a row opens
 * the item's dialog, and each row's detail text is refreshed through a callback that the item
 * holds. The companion stores in "config_preferences" whether the menu is enabled, and debug
 * builds always report it as enabled.
 */
package com.renrorio.util.debug.developer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.basic.BaseActivity
import com.renrorio.config.AppConfig
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.util.view.titlebar.ShadowHelper
import com.facebook.drawee.view.SimpleDraweeView
import java.lang.ref.WeakReference

class DeveloperActivity : BaseActivity(), View.OnClickListener {

    /**
     * Resolved on first use, which must come after setContentView in onCreate.
     */
    private val mContainer by lazy {
        findViewById<LinearLayout>(R.id.container)!!
    }

    private fun initView() {
        with(titleBar) {
            mBack?.setOnClickListener(this@DeveloperActivity)
            mTitleText?.text = "开发者选项"
            ShadowHelper.observeViewOn(this, findViewById(R.id.scroll_view))
        }
    }

    private fun parseAndAddItem() {
        val items = DebugMenu.items
        val count = items.size
        val inflater = layoutInflater
        val activity = this@DeveloperActivity
        // The do-while would read items[0] on an empty list, so it is guarded; a continue inside
        // it still goes to the index < count check.
        if (count > 0) {
            var firstItem = true
            var index = 0
            do {
                val item = items[index++]
                if (item is DefaultItem) {
                    // starts a new group: the next item gets a top margin
                    firstItem = true
                    continue
                }
                // Passing mContainer with attachToRoot false gives the row
                // LinearLayout.LayoutParams, which the top-margin cast below relies on.
                val view = inflater.inflate(R.layout.fragment_home_user_center_body_item, mContainer, false)!!
                val divider = view.findViewById<View>(R.id.divider)!!
                val icon: ImageView = view.findViewById<SimpleDraweeView>(R.id.icon)!!
                val arrow = view.findViewById<SimpleDraweeView>(R.id.arrow)!!
                val title = view.findViewById<TextView>(R.id.title)!!
                val message = view.findViewById<TextView>(R.id.message)!!

                with(divider) {
                    visibility = View.VISIBLE
                }
                with(icon) {
                    visibility = View.GONE
                }
                with(arrow) {
                    visibility = View.VISIBLE
                    setActualImageResource(R.drawable.standard_arrow_right)
                }
                with(title) {
                    text = item.title
                }
                with(message) {
                    visibility = View.VISIBLE
                    text = item.getDetail() ?: ""
                }
                // createDialog may return null, and then the tap does nothing; otherwise the
                // returned function receives this activity.
                view.setOnClickListener {
                    item.createDialog()?.invoke(activity)
                }
                // The very first row also gets the 10 dp top margin, because firstItem starts as
                // true.
                if (firstItem) {
                    firstItem = false
                    view.layoutParams.also {
                        (it as LinearLayout.LayoutParams).topMargin = (10.dp2Px)
                    }
                }
                // The callback holds the TextView only weakly, so once the view is collected the
                // callback does nothing; when it runs, it reads getDetail again for the new text.
                WeakReference(message).also { reference ->
                    item.setCallback {
                        reference.get()?.also {
                            it.text = item.getDetail()
                        }
                    }
                }
                mContainer.addView(view)
            } while (index < count)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        DebugMenu.items.also { items ->
            items.forEach { item ->
                if (item is NullActionItem) {

                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            titleBar.mBack -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer)
        initView()
        parseAndAddItem()
    }

    companion object {

        private val KEY_IS_DEVELOPER = "key_is_developer"

        @JvmStatic
        fun setEnable(enable: Boolean) {
            // Writes the same key and store that getEnable reads.
            SharePreferencesUtil.putBoolean(KEY_IS_DEVELOPER, enable, "config_preferences")
        }

        @JvmStatic
        fun getEnable(): Boolean {
            // Debug builds ignore the stored flag; other builds read the value written by
            // setEnable, which defaults to false.
            return if (AppConfig.isDebug()) {
                true
            } else {
                val enable = SharePreferencesUtil.getBoolean(
                        KEY_IS_DEVELOPER,
                        false,
                        "config_preferences")
                enable
            }
        }
    }
}
