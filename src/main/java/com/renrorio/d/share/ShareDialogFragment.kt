/*
 * Shows a bottom sheet of share channels, optionally topped by a cropped screenshot preview, and
 * reports the share outcome back to a caller. The caller sets a ShareChannelInfo and a
 * ShareChannelListener before the view is built. onViewCreated turns that info into rows of
 * ShareChannelBean items for ShareHorizontalAdapter. Tapping an item hands its type to
 * ShareDispatcher and dismisses the dialog. A local broadcast receiver later turns the share
 * result into a channel name for the listener. The instance is retained, so its fields outlive a
 * configuration change.
 */
package com.renrorio.d.share

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.share.adapter.ShareDispatcher
import com.renrorio.share.adapter.ShareHorizontalAdapter
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.other.ScreenshotHandler
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.share.bean.ShareChannelBean
import com.renrorio.util.share.bean.ShareChannelInfo
import com.renrorio.util.share.bean.SquareItem
import com.tendcloud.tenddata.TCAgent
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class ShareDialogFragment : DialogFragment(){
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var cancelView: TextView? = null
    /**
     * Receives the channel name from notifyShare; when it is unset, results are dropped without
     * notice.
     */
    private var shareChannelListener: ShareChannelListener? = null
    private var shareResultReceiver: ShareResultReceiver? = null
    private var shareResultFilter: IntentFilter? = null
    private var channelInfo: ShareChannelInfo? = null
    private var screenshotLayout: View? = null
    private var screenshotView: ImageView? = null
    /**
     * Stays null until setChannelInfo runs. The item callback treats null as a failed share and
     * only shows a toast.
     */
    private var channelCode: String? = null
    /**
     * Filled in onViewCreated when a screenshot is asked for. It stays null if the capture throws,
     * and is then passed to ShareDispatcher as it is.
     */
    private var screenshotBitmap: Bitmap? = null
    /**
     * Read from the is_screenshot argument in onCreate. It both shows the preview and drops the
     * SMS, mail and more channels from the list.
     */
    private var isScreenshot: Boolean = false
    /**
     * Read when the fragment is constructed. If null, the result receiver is never registered and
     * no result reaches the listener.
     */
    private val broadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()
    /**
     * setChannelInfo overwrites both flags, and the channel list is built only when channelInfo is
     * set, so these defaults are not used there.
     */
    private var showRefresh = true
    private var onlyRefresh = true

    //分享渠道点击回调
    interface ShareChannelClickListener {
        fun onChannelClick(shareChannelBean: ShareChannelBean)
    }

    //分享渠道回调
    interface ShareChannelListener {
        fun onShare(channel: String, item: SquareItem?)
    }

    fun setShareChannelListener(shareChannelListener: ShareChannelListener) {
        this.shareChannelListener = shareChannelListener
    }

    /**
     * Call before the view is created. onViewCreated reads channelInfo and both flags, and a
     * non-null channelCode is what lets item taps reach ShareDispatcher.
     */
    fun setChannelInfo(channelInfo: ShareChannelInfo) {
        this.channelInfo = channelInfo
        channelCode = "0"
        showRefresh = channelInfo.isShowRefresh
        onlyRefresh = channelInfo.isOnlyRefresh
    }

    /**
     * Maps the numeric codes used as ShareChannelBean types to channel names. For example, 3 gives
     * qq, while -1 or any code outside 1 to 9 gives cancel.
     */
    fun notifyShare(channelCode: Int, item: SquareItem?) {
        if (shareChannelListener != null) {
            var channel: String? = null
            when (channelCode) {
                1 -> channel = "wx_session"
                2 -> channel = "wx_timeline"
                3 -> channel = "qq"
                4 -> channel = "msg"
                5 -> channel = "mail"
                6 -> channel = "more"
                7 -> channel = "refresh"
                8 -> channel = "copy"
                9 -> channel = "chrom"
                else -> channel = "cancel"
            }
            shareChannelListener!!.onShare(channel!!, item)
        }
    }

    /**
     * Runs for each tapped item and calls dismiss in both branches, so one tap closes the dialog.
     */
    private val shareChannelCallback = object : ShareChannelClickListener {
        override fun onChannelClick(shareChannelBean: ShareChannelBean) {
            LogUtil.d(ShareDialogFragment::class.java.simpleName, "onItemClick() " + shareChannelBean)
            if (channelCode == null) {
                ToastUtil.showToast("分享失败")
            } else {
                LogUtil.d(ShareDialogFragment::class.java.simpleName, "shareChannelInfo = $channelInfo")
                // activity!! throws if the fragment is detached when the tap arrives.
                val shareInstance = ShareDispatcher(activity!!, channelInfo)
                shareInstance.share(shareChannelBean.type, isScreenshot, screenshotBitmap)

                // The analytics event is sent only once the tracking agent reports it is
                // initialized, labelled with the channel's display name.
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(this@ShareDialogFragment.activity, "浏览器菜单", shareChannelBean.name)
                }
            }
            dismiss()
        }
    }

    /**
     * The receiver and its filter come from onCreate, which runs first. Removing before adding
     * keeps a single registration when this callback runs again on the retained instance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        broadcastManager?.unregisterReceiver(shareResultReceiver!!)
        broadcastManager?.registerReceiver(shareResultReceiver!!, shareResultFilter!!)
    }

    private inner class ShareResultReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if ("com.renrorio.ui.share.shareresult" == intent.action) {
                LogUtil.e("收到分享的广播" + intent.action!!)
                // The broadcast can arrive after the host has saved its state, when a plain
                // dismiss would throw.
                dismissAllowingStateLoss()
                if (intent.getBooleanExtra("isSuccess", false)) {
                    // A success with no channel extra falls back to -1, which notifyShare reports
                    // as cancel. A channel of 2 reports wx_timeline.
                    val channel = intent.getIntExtra("channel", -1)
                    notifyShare(channel, channelInfo!!.squareItem)
                } else {
                    notifyShare(-1, channelInfo!!.squareItem)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps channelInfo, the listener and the flags across activity recreation, which is why
        // onActivityCreated may register the receiver again.
        retainInstance = true
        //样式,风格,主题
        setStyle(STYLE_NO_TITLE, R.style.dialog_style)
        //初始化广播接收器
        shareResultReceiver = ShareResultReceiver()
        shareResultFilter = IntentFilter("com.renrorio.ui.share.shareresult")
        // Without arguments, isScreenshot keeps its false default.
        if (arguments != null)
            isScreenshot = requireArguments().getBoolean("is_screenshot", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.share_view_dialog, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated.
        broadcastManager?.unregisterReceiver(shareResultReceiver!!)
    }

    override fun onResume() {
        super.onResume()
        val dialog: Dialog? = dialog
        // Returns early when there is no dialog window. Otherwise the sheet is pinned to the
        // bottom at full width with wrap-content height.
        val window: Window = dialog?.window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottomDialogAnim)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenshotLayout = rootView!!.findViewById(R.id.screenshot_ll)
        screenshotView = rootView!!.findViewById(R.id.screenshot_iv)
        recyclerView = rootView?.findViewById(R.id.grid_recycler)
        if (isScreenshot) {
            val bitmap = ScreenshotHandler()
            val activity = activity
            try {
                val view1 = activity!!.window.decorView

                // The decor view's drawing cache holds the whole window, including the status bar.
                view1.isDrawingCacheEnabled = true
                view1.buildDrawingCache()
                val b = view1.drawingCache

                val screenSize = DeviceInfoUtil.getScreenSize()
                val barHeight = AppUtil2.getStatusBarHeight(activity)

                // Crops off the status bar. On a 1080 by 1920 screen with a 72 px bar, the copy
                // starts at y 72 and is 1080 by 1848. Any exception, such as a null cache, leaves
                // screenshotBitmap null.
                val bitmap1 = Bitmap.createBitmap(b, 0, barHeight, screenSize.x, screenSize.y - barHeight)
                bitmap.handle(bitmap1)
                screenshotBitmap = bitmap1
            } catch (e: Exception) {
                screenshotBitmap = null
            }

            val screenSize = DeviceInfoUtil.getScreenSize()
            val w = AppUtil2.dpToPx(210f)
            // The preview is 210 dp wide, with its height scaled by the full screen's aspect
            // ratio. At 630 px wide on a 1080 by 1920 screen, h is 1920 * 630 / 1080 = 1120.
            val h = screenSize.y * AppUtil2.dpToPx(210f) / screenSize.x
            val params = LinearLayout.LayoutParams(w, h)

            screenshotView?.layoutParams = params
            screenshotView?.setImageBitmap(screenshotBitmap)

        } else {
            screenshotLayout?.visibility = View.GONE
        }
        if (channelInfo != null) {
            val hasScreenshot = isScreenshot
            val needRefresh = showRefresh
            val onlyRefresh = onlyRefresh
            val shareChannelBeenList = CopyOnWriteArrayList<ShareChannelBean>()
            // Types 1 to 9 match the codes notifyShare maps. The full list holds at most nine
            // items: three chat channels, three more when there is no screenshot, refresh if
            // enabled, then copy link and browser.
            if (onlyRefresh) {
                shareChannelBeenList.add(ShareChannelBean("刷新", R.drawable.icon_share_refresh, 7))
            } else {
                shareChannelBeenList.add(ShareChannelBean("微信好友", R.drawable.icon_share_weixin, 1))
                shareChannelBeenList.add(ShareChannelBean("朋友圈", R.drawable.icon_share_friend, 2))
                shareChannelBeenList.add(ShareChannelBean("QQ", R.drawable.icon_share_tencent, 3))
                if (!hasScreenshot) {
                    shareChannelBeenList.add(ShareChannelBean("短信", R.drawable.icon_share_message, 4))
                    shareChannelBeenList.add(ShareChannelBean("邮件", R.drawable.icon_share_mail, 5))
                    shareChannelBeenList.add(ShareChannelBean("更多", R.drawable.ico_share_more, 6))
                }
                if (needRefresh) {
                    shareChannelBeenList.add(ShareChannelBean("刷新", R.drawable.icon_share_refresh, 7))
                }
                shareChannelBeenList.add(ShareChannelBean("复制链接", R.drawable.icon_share_copy, 8))
                shareChannelBeenList.add(ShareChannelBean("浏览器打开", R.drawable.icon_share_explore, 9))
            }
            // The adapter is set only when common is non-null; otherwise the grid stays empty.
            if (channelInfo!!.common != null) {
                val shareChannelBeens = ArrayList<List<ShareChannelBean>>()
                // Splits the list into rows of six. Nine items give rows of 6 and 3, while six or
                // fewer stay in one row. Both parts are subList views over the same list.
                if (shareChannelBeenList.size > 6) {
                    val temp = shareChannelBeenList.subList(0, 6)
                    val list2 = shareChannelBeenList.subList(6, shareChannelBeenList.size)
                    shareChannelBeens.add(temp)
                    shareChannelBeens.add(list2)
                } else {
                    shareChannelBeens.add(shareChannelBeenList)
                }
                recyclerView!!.adapter = ShareHorizontalAdapter(requireContext(), shareChannelBeens,
                        shareChannelCallback)
            }
        }
        cancelView = rootView?.findViewById(R.id.cancel)
        // Cancel only dismisses the dialog, and the listener is not told.
        cancelView?.setOnClickListener(View.OnClickListener { view1: View? -> dismissFromCancel(view1) })

    }

    private fun dismissFromCancel(view: View?) {
        dismiss()
    }

}
