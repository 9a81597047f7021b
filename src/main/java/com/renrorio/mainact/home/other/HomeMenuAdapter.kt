/*
 * Supplies the rows of a tab menu from a list of HomeTabInfo items, in one of two layouts: a title
 * with a small icon, red point and message count, or a large icon alone. getView picks the layout,
 * reads badge data from the item's otherInfo JSON, and loads a gray and then a red remote image to
 * build a state drawable, falling back to a local selector drawable when a load fails. Each row is
 * a checkable view whose listener toggles selected state and hides or restores the badges. The
 * shared selectedPosition and the login state decide badge visibility in getView and in the
 * listeners, and updateReadPoint2 fetches fresh badge data and rebinds.
 */
package com.renrorio.mainact.home.other

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseListAdapter
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.HomeTabInfo
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.BaseBean
import com.renrorio.net.basic.CkReqBean
import com.renrorio.netclient.NetCallback
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.checkableviewgroup.CheckableLinearLayout
import com.google.gson.Gson
import org.json.JSONObject

internal class HomeMenuAdapter(context: Context, data: List<HomeTabInfo>?) : BaseListAdapter<HomeTabInfo>(
    context, null) {
    /**
     * Badge data that Gson parses from an item's otherInfo JSON, filling the two fields from keys
     * of the same names. For example, {"msgnum":"3","redpoint":"1"} gives a count of "3" and a red
     * point flag of "1". Both values stay strings and are null when their key is missing.
     */
    inner class OtherInfo : BaseBean() {
        private var redpoint: String? = null
        private var msgnum: String? = null
        fun getRedpoint(): String? {
            return redpoint
        }

        fun setRedpoint(redpoint: String?) {
            this.redpoint = redpoint
        }

        fun getMsgnum(): String? {
            return msgnum
        }

        fun setMsgnum(msgnum: String?) {
            this.msgnum = msgnum
        }
    }

    /**
     * Index of the tab treated as selected, starting at 0. Badges are hidden on this index, and
     * updateReadPoint2 only runs unforced while it is 0.
     */
    private var selectedPosition = 0

    /**
     * Only stores the index. Rows that are already bound change their badges only after a rebind
     * such as notifyDataSetChanged, or after a check change reaches one of the listeners.
     */
    fun setSelectedPosition(selected: Int) {
        selectedPosition = selected
    }

    /**
     * Reuses convertView only when its holder matches the item's layout, then fills the badges,
     * starts icon loading and installs a checked listener for that layout. For example, an item
     * with isShowName "1" given a recycled icon-only view (tab icon present) evaluates false !=
     * true, so a new title layout is inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val tabInfo: HomeTabInfo? = getItem(position)
        val viewHolder: ViewHolder
        var view: View
        if (convertView == null
            || ((convertView.getTag() as ViewHolder).getTabIconView() == null) != ("1" == tabInfo!!.isShowName)
        ) {
            viewHolder = ViewHolder()
            // The position is stored on every bind, so the selection checks below compare against
            // the current position.
            viewHolder.setPosition(position)
            // The layout is chosen from the type. A recycled view whose layout does not match the
            // item's type is not reused. Whether a tab icon view exists later decides which branch
            // runs.
            if ("1" == tabInfo!!.isShowName) {
                // The local selector drawable is set right away. The remote state drawable
                // replaces it only if both image loads succeed.
                view = LayoutInflater.from(context).inflate(R.layout.main_menu_item,
                    parent, false)
                viewHolder.setTitleView(view.findViewById(R.id.main_menu_tv) as TextView)
                viewHolder.setIconView(view.findViewById(R.id.main_menu_iv) as ImageView)
                viewHolder.getIconView()!!.setImageDrawable(pickMenuDrawable(getItem(position)!!.rabbit))
                viewHolder.setRedPointView(view.findViewById(R.id.red_point) as ImageView)
                viewHolder.setMsgNumView(view.findViewById(R.id.msg_num) as TextView)
            } else {
                // The icon-only layout has just the tab icon. The title, icon, red point and
                // message fields stay null in its holder, which is why getView tells the two
                // layouts apart by tabIconView.
                view = LayoutInflater.from(context).inflate(R.layout.main_menu_item_ico_only,
                    parent, false)
                viewHolder.setTabIconView(view.findViewById(R.id.tab_ico) as ImageView)
                viewHolder.getTabIconView()!!.setImageDrawable(pickMenuDrawable(getItem(position)!!.rabbit))
            }
            view.setTag(viewHolder)
        } else {
            viewHolder = convertView.getTag() as ViewHolder
            viewHolder.setPosition(position)
            view = convertView
        }
        // Badge state is recomputed only when otherInfo is non-empty. With empty otherInfo, the
        // red point and count views keep their current visibility and text, and the holder flags
        // are left as they are.
        if (viewHolder.getTabIconView() == null) { //标题 + 小图标
            if (!TextUtils.isEmpty(tabInfo!!.otherInfo)) {
                val otherInfo: OtherInfo = Gson().fromJson(tabInfo.otherInfo,
                    OtherInfo::class.java)
                // The red point shows only when redpoint is exactly "1", the user is logged in and
                // this row is not the selected one. The flag is stored even while the view is
                // hidden, so the checked listener can show the point later.
                if ("1" == otherInfo.getRedpoint()) { //显示红点
                    viewHolder.setRedPointShown(true)
                    if (selectedPosition != viewHolder.getPosition() && UserSession.getInstance().isLoggedIn) { //没有选中
                        viewHolder.getRedPointView()!!.setVisibility(View.VISIBLE)
                    } else {
                        viewHolder.getRedPointView()!!.setVisibility(View.GONE)
                    }
                } else { //隐藏红点
                    viewHolder.setRedPointShown(false)
                    viewHolder.getRedPointView()!!.setVisibility(View.GONE)
                }
                // A count is shown for any non-empty value other than "0". Null, empty and "0"
                // hide it.
                if (!TextUtils.isEmpty(otherInfo.getMsgnum()) && "0" != otherInfo.getMsgnum()) {
                    viewHolder.setMsgNumShown(true)
                    //显示和隐藏msgnum
                    try {
                        val messageCount: String? = otherInfo.getMsgnum()
                        // Counts above 99 are shown as "...": "150" gives "..." and "42" gives
                        // "42". A value that is not an integer makes parseInt throw; the exception
                        // is swallowed and the text stays as it was.
                        if (Integer.parseInt(messageCount!!) > 99) {
                            viewHolder.getMsgNumView()!!.setText("...")
                        } else {
                            viewHolder.getMsgNumView()!!.setText(otherInfo.getMsgnum())
                        }
                    } catch (e: Exception) {
                    }
                    // The red point takes precedence. When it is flagged, the count's visibility
                    // is not touched here, and CheckedRedPointListener keeps the same order.
                    if (!viewHolder.isRedPointShown()) {
                        if (selectedPosition != viewHolder.getPosition() && UserSession.getInstance().isLoggedIn) { //没有选中
                            viewHolder.getMsgNumView()!!.setVisibility(View.VISIBLE)
                        } else {
                            viewHolder.getMsgNumView()!!.setVisibility(View.GONE)
                        }
                    }
                } else {
                    viewHolder.setMsgNumShown(false)
                    viewHolder.getMsgNumView()!!.setVisibility(View.GONE)
                }
            }
            // Loads the gray image first. Only its success starts the red image load, whose
            // callback receives the gray bitmap so that both can go into one state drawable.
            ImageLoader.loadBlurredImage(context!!, tabInfo.grayIconUrl, object : ImageLoadListener() {
                override fun onSuccess(imageInfo: com.facebook.drawee.view.DraweeView<*>?, bitmap: Bitmap?) {
                    ImageLoader.loadBlurredImage(context, tabInfo.redIconUrl,
                        IconStateCallback(bitmap, viewHolder, position, this@HomeMenuAdapter), -1)
                }

                // Falls back to the local selector drawable on the UI thread. When the context is
                // not an AppCompatActivity, nothing is done and the icon keeps its current
                // drawable.
                override fun onFail(imageInfo: com.facebook.drawee.view.DraweeView<*>?, message: String?, throwable: Throwable?) {
                    if (context is AppCompatActivity) {
                        val activity: Activity = context as AppCompatActivity
                        activity.runOnUiThread(object : Runnable {
                            override fun run() {
                                viewHolder.getIconView()!!.setImageDrawable(
                                    pickMenuDrawable(
                                        getItem(position)!!.rabbit))
                            }
                        })
                    }
                }
            }, -1)
            viewHolder.getTitleView()!!.setText(tabInfo.title)
            viewHolder.getTitleView()!!.setEnabled(false)
            viewHolder.getIconView()!!.setEnabled(false)
            (view as CheckableLinearLayout?)!!.setOnCheckedChangeListener(CheckedRedPointListener(
                viewHolder, this))
        } else if (viewHolder.getTabIconView() != null) { //仅显示小图标
            ImageLoader.loadBlurredImage(context!!, tabInfo!!.grayIconUrl, object : ImageLoadListener() {
                override fun onSuccess(imageInfo: com.facebook.drawee.view.DraweeView<*>?, bitmap: Bitmap?) {
                    ImageLoader.loadBlurredImage(context, tabInfo.redIconUrl,
                        TabIconStateCallback(bitmap, viewHolder, position, this@HomeMenuAdapter),
                        -1)
                }

                override fun onFail(imageInfo: com.facebook.drawee.view.DraweeView<*>?, message: String?, throwable: Throwable?) {
                    if (context is AppCompatActivity) {
                        val activity: Activity = context as AppCompatActivity
                        activity.runOnUiThread(object : Runnable {
                            override fun run() {
                                viewHolder.getTabIconView()!!.setImageDrawable(
                                    pickMenuDrawable(
                                        getItem(position)!!.rabbit))
                            }
                        })
                    }
                }
            }, -1)
            (view as CheckableLinearLayout?)!!.setOnCheckedChangeListener(CheckedTabIconListener(
                viewHolder))
        }
        return view
    }

    /**
     * Maps the item's rabbit string to a local selector drawable. Four fixed route strings each
     * get their own selector, and any other value beginning with "http" (so "https" too) gets a
     * shared one. Empty or unmatched values return null, and setting null clears the image view.
     */
    private fun pickMenuDrawable(rabbit: String): Drawable? {
        var drawable: Drawable? = null
        if (!TextUtils.isEmpty(rabbit)) {
            when (rabbit) {
                "mesport://home" -> drawable = ContextCompat.getDrawable(context!!,
                    R.drawable.img_main_home_selector)
                "mesport://home?tab=community" -> drawable = ContextCompat.getDrawable(context!!,
                    R.drawable.img_main_explore_selector)
                "mesport://home?tab=personalCenter" -> drawable = ContextCompat.getDrawable(context!!,
                    R.drawable.img_main_user_selector)
                "mesport://home?tab=score" -> drawable = ContextCompat.getDrawable(context!!,
                    R.drawable.img_main_score_selector)
                else -> if (rabbit.startsWith("http")) {
                    drawable = ContextCompat.getDrawable(context!!,
                        R.drawable.img_main_tui_dan_selector)
                }
            }
        }
        return drawable
    }

    /**
     * Fetches fresh badge data and rebinds. Unless forced, it returns at once when
     * selectedPosition is not 0. It does nothing when the context is not a BaseActivity. For a
     * logged-out user it only calls notifyDataSetChanged, and getView then hides the badges of
     * items whose otherInfo is set, because it checks the login state.
     */
    fun updateReadPoint2(isForce: Boolean) {
        LogUtil.d(HomeMenuAdapter::class.java.getSimpleName(), "updateReadPoint() enter")
        if (selectedPosition != 0 && !isForce) { //不是首页
            return
        }
        if (context is BaseActivity) {
            val user: UserSession = UserSession.getInstance()
            if (user.isLoggedIn) {
                val bean: CkReqBean = CkReqBean()
                bean.setUrl("https://api.appserver.example/meappinfo/mergehome/home_msgtips_info")
                bean.setCk(user.ck)

                val baseActivity: BaseActivity = context as BaseActivity
                // Of the response JSON, only the "my" object's "otherinfo" value is read here; it
                // is applied to the last menu item.
                baseActivity.getEsunNetClient().request(bean, null, object : NetCallback<String>() {
                    override fun onSuccess(data: String) {
                        // A null body ends the callback without a rebind.
                        val jsonString: String = data as String? ?: return
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                val json: JSONObject = JSONObject(jsonString)
                                val menuItemInfoList: List<HomeTabInfo>? = items
                                val menuItemInfodata: String? = json.optString("my", null)
                                LogUtil.d(HomeMenuAdapter::class.java.getSimpleName(),
                                    "updateReadPoint() enter$jsonString")
                                // With four items, index 3 gets the new otherInfo string, and
                                // getView parses it on the next bind. An empty list or a missing
                                // "my" leaves the items unchanged. A null items list throws here;
                                // the catch below logs it and notifyDataSetChanged is skipped, as
                                // it is for any parse failure.
                                if (!menuItemInfoList!!.isEmpty()
                                    && !TextUtils.isEmpty(menuItemInfodata)
                                ) {
                                    LogUtil.d(HomeMenuAdapter::class.java.getSimpleName(),
                                        "updateReadPoint() enter $menuItemInfodata"
                                            + "menuItemInfodataList"
                                            + menuItemInfoList[menuItemInfoList.size - 1])
                                    val menuItemInfoJson: JSONObject = JSONObject(menuItemInfodata)
                                    menuItemInfoList[menuItemInfoList.size - 1].otherInfo = menuItemInfoJson.optString(
                                        "otherinfo", null)
                                }
                                // Checked again when the response arrives, because
                                // selectedPosition may have changed since the request was sent.
                                // While the first tab is still selected, its otherInfo is
                                // overwritten from a fixed JSON.
                                if (selectedPosition == 0) {
                                    // Tracing it: optString("home") gives the inner object text,
                                    // and its "otherinfo" becomes {"msgnum":"0","redpoint":"0"}.
                                    // getView reads that as no red point and no count for item 0.
                                    val tempData: String =
                                        "{\"home\":{\"otherinfo\":{\"msgnum\":\"0\",\"redpoint\":\"0\"}}}"
                                    val tempJson: JSONObject = JSONObject(tempData)
                                    val homeDate: String? = tempJson.optString("home", null)
                                    if (!menuItemInfoList.isEmpty() && !TextUtils.isEmpty(
                                            homeDate)) {
                                        val menuItemInfoJson: JSONObject = JSONObject(homeDate)
                                        menuItemInfoList[0].otherInfo = menuItemInfoJson.optString(
                                            "otherinfo", null)
                                    }
                                }
                                // Rebinding runs getView for the visible rows, which reparses each
                                // item's otherInfo and recomputes badge visibility.
                                notifyDataSetChanged()
                            } catch (e: Exception) {
                                LogUtil.d(HomeMenuAdapter::class.java.getSimpleName(), "exception")
                            }
                        }
                    }
                }, String::class.java)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds the views of one row plus per-row state: the bound position and whether getView
     * decided to show the red point or the count. A non-null tabIconView marks the icon-only
     * layout; the other view fields are filled only in the title layout.
     */
    inner class ViewHolder internal constructor() {
        private var iconView: ImageView? = null
        private var titleView: TextView? = null
        private var msgNumView: TextView? = null
        private var redPointView: ImageView? = null
        /**
         * These flags record getView's decision, not the views' visibility. That lets the listener
         * show a badge that was hidden while its row was selected.
         */
        private var redPointShown = false
        private var msgNumShown = false
        private var tabIconView: ImageView? = null
        private var position: Int = 0
        fun isRedPointShown(): Boolean {
            return redPointShown
        }

        fun setRedPointShown(redPointShown: Boolean) {
            this.redPointShown = redPointShown
        }

        fun isMsgNumShown(): Boolean {
            return msgNumShown
        }

        fun setMsgNumShown(msgNumShown: Boolean) {
            this.msgNumShown = msgNumShown
        }

        fun getTabIconView(): ImageView? {
            return tabIconView
        }

        fun setTabIconView(tabIconView: ImageView?) {
            this.tabIconView = tabIconView
        }

        fun getPosition(): Int {
            return position
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        fun getIconView(): ImageView? {
            return iconView
        }

        fun setIconView(iconView: ImageView?) {
            this.iconView = iconView
        }

        fun getTitleView(): TextView? {
            return titleView
        }

        fun setTitleView(titleView: TextView?) {
            this.titleView = titleView
        }

        fun getMsgNumView(): TextView? {
            return msgNumView
        }

        fun setMsgNumView(msgNumView: TextView?) {
            this.msgNumView = msgNumView
        }

        fun getRedPointView(): ImageView? {
            return redPointView
        }

        fun setRedPointView(redPointView: ImageView?) {
            this.redPointView = redPointView
        }
    }

    /**
     * Completes the title-layout icon once the red image loads. It is nested rather than inner, so
     * it reaches pickMenuDrawable and getItem through the adapter passed in, and it writes into
     * the holder captured at bind time.
     */
    internal class IconStateCallback(private val bitmap: Bitmap?, private val viewHolder: HomeMenuAdapter.ViewHolder,
                                     private val position: Int,
                                     private val adapter: HomeMenuAdapter) : ImageLoadListener() {
        /**
         * The parameter bitmap is the red image just loaded, and this.bitmap is the gray one from
         * the first load. Pressed and selected show red, and unselected shows gray.
         * StateListDrawable uses the first matching entry, so a pressed row shows red even when it
         * is not selected.
         */
        override fun onSuccess(imageInfo: com.facebook.drawee.view.DraweeView<*>?, bitmap: Bitmap?) {
            val stateDrawable: StateListDrawable = StateListDrawable()
            stateDrawable.addState(intArrayOf(android.R.attr.state_pressed),
                BitmapDrawable(adapter.getContext().getResources(), bitmap))
            stateDrawable.addState(intArrayOf(android.R.attr.state_selected),
                BitmapDrawable(adapter.getContext().getResources(), bitmap))
            stateDrawable.addState(intArrayOf(-android.R.attr.state_selected),
                BitmapDrawable(adapter.getContext().getResources(), this.bitmap))
            viewHolder.getIconView()!!.setImageDrawable(stateDrawable)
        }

        /**
         * On a failed red load, the local selector replaces the icon on the UI thread, looked up
         * by the position saved when the callback was made. Without an AppCompatActivity context,
         * the icon is left unchanged.
         */
        override fun onFail(imageInfo: com.facebook.drawee.view.DraweeView<*>?, message: String?, throwable: Throwable?) {
            if (adapter.getContext() is AppCompatActivity) {
                val activity: Activity = adapter.getContext() as AppCompatActivity
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        viewHolder.getIconView()!!.setImageDrawable(adapter.pickMenuDrawable(adapter.getItem(position)!!.rabbit))
                    }
                })
            }
        }
    }

    /**
     * Same as IconStateCallback, but it writes into the tab icon of the icon-only layout.
     */
    internal class TabIconStateCallback(private val bitmap: Bitmap?, private val viewHolder: HomeMenuAdapter.ViewHolder,
                                        private val position: Int,
                                        private val adapter: HomeMenuAdapter) : ImageLoadListener() {
        /**
         * Here too the parameter is the red image and this.bitmap the gray one, with the pressed
         * entry matched before the selected and unselected entries.
         */
        override fun onSuccess(imageInfo: com.facebook.drawee.view.DraweeView<*>?, bitmap: Bitmap?) {
            val stateDrawable: StateListDrawable = StateListDrawable()
            stateDrawable.addState(intArrayOf(android.R.attr.state_pressed),
                BitmapDrawable(adapter.getContext().getResources(), bitmap))
            stateDrawable.addState(intArrayOf(android.R.attr.state_selected),
                BitmapDrawable(adapter.getContext().getResources(), bitmap))
            stateDrawable.addState(intArrayOf(-android.R.attr.state_selected),
                BitmapDrawable(adapter.getContext().getResources(), this.bitmap))
            viewHolder.getTabIconView()!!.setImageDrawable(stateDrawable)
        }

        override fun onFail(imageInfo: com.facebook.drawee.view.DraweeView<*>?, message: String?, throwable: Throwable?) {
            if (adapter.getContext() is AppCompatActivity) {
                val activity: Activity = adapter.getContext() as AppCompatActivity
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        viewHolder.getTabIconView()!!.setImageDrawable(
                            adapter.pickMenuDrawable(adapter.getItem(position)!!.rabbit))
                    }
                })
            }
        }
    }

    /**
     * Keeps the title layout's badges in step with the check state. It sets selected on the title
     * and icon, then hides the badges on a checked row that is also selectedPosition, and restores
     * flagged badges on an unchecked row that is not.
     */
    internal class CheckedRedPointListener(private val viewHolder: HomeMenuAdapter.ViewHolder,
                                           private val adapter: HomeMenuAdapter) : CheckableLinearLayout.OnCheckedChangeListener {
        override fun onCheckedChanged(checkableViewGroup: CheckableLinearLayout, isChecked: Boolean) {
            viewHolder.getTitleView()!!.setSelected(isChecked)
            viewHolder.getIconView()!!.setSelected(isChecked)
            LogUtil.d(HomeMenuAdapter::class.java.getSimpleName(), "isChecked() = " + isChecked
                    + ",bRedNum = " + viewHolder.isMsgNumShown()
                    + ", bRedPoint = " + viewHolder.isRedPointShown() + "position = " + adapter.selectedPosition)
            // The row at position 0 loses its badge flags on any check change, checked or not, so
            // this listener never restores its badges until getView sets the flags again.
            if (viewHolder.getPosition() == 0) {
                viewHolder.setRedPointShown(false)
                viewHolder.setMsgNumShown(false)
                viewHolder.getRedPointView()!!.setVisibility(View.INVISIBLE)
            }
            // Badges are hidden only when the user is logged in and the checked row is the
            // adapter's selectedPosition; a checked row at another index keeps its badges.
            // INVISIBLE keeps the badge's space, unlike GONE in getView.
            if (isChecked) { //选中，隐藏红点
                if (UserSession.getInstance().isLoggedIn
                    && viewHolder.getPosition() == adapter.selectedPosition
                ) {
                    viewHolder.getRedPointView()!!.setVisibility(View.INVISIBLE)
                    viewHolder.getMsgNumView()!!.setVisibility(View.INVISIBLE)
                }
            } else { //没选中,显示红点
                // Restores at most one badge: the red point if it is flagged, otherwise the count.
                // Either shows only when the user is logged in and this row is not
                // selectedPosition.
                if (viewHolder.isRedPointShown() || viewHolder.isMsgNumShown()) { //有红点
                    if (viewHolder.isRedPointShown()) {
                        if (UserSession.getInstance().isLoggedIn
                            && viewHolder.getPosition() != adapter.selectedPosition
                        ) { //已经登录不是选中的
                            viewHolder.getRedPointView()!!.setVisibility(View.VISIBLE)
                        } else {
                            viewHolder.getRedPointView()!!.setVisibility(View.GONE)
                        }
                    } else {
                        if (UserSession.getInstance().isLoggedIn
                            && viewHolder.getPosition() != adapter.selectedPosition
                        ) { //已经登录不是选中的
                            viewHolder.getMsgNumView()!!.setVisibility(View.VISIBLE)
                        } else {
                            viewHolder.getMsgNumView()!!.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only toggles the tab icon's selected state. Once the remote loads have succeeded, that
     * switches its state drawable between the red and gray images.
     */
    internal class CheckedTabIconListener(private val viewHolder: HomeMenuAdapter.ViewHolder) : CheckableLinearLayout.OnCheckedChangeListener {
        override fun onCheckedChanged(checkableViewGroup: CheckableLinearLayout, isChecked: Boolean) {
            viewHolder.getTabIconView()!!.setSelected(isChecked)
        }
    }
}
