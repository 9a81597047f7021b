/*
 * Configures the message list view by setting its left and right divider margins and installing a
 * new ZanMessageAdapter. It also adds a header banner that asks the user to turn on system
 * notifications, with one action for the button and one for closing the banner. The banner's
 * visibility is set only once, at setup: it is GONE when the notification manager reports
 * notifications as enabled, and VISIBLE otherwise. Loading more at the end of the list is handed
 * to a ReloadAction for the same fragment.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import android.view.View

import androidx.core.app.NotificationManagerCompat

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.personnal.messagebox.adapter.ZanMessageAdapter
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

class LoadMoreListInit2(
    private val fragment: ZanMessageFragment,
    private val context: Context?
) : Function1<LoadMoreListView, Unit> {
    override fun invoke(listView: LoadMoreListView) {
        listView.apply {
            setDividerMarginLeft(15.dp2Px)
            setDividerMarginRight(15.dp2Px)
            // The fragment keeps this same adapter instance in mAdapter, so the fragment and the
            // list work with one shared adapter.
            listView.adapter = ZanMessageAdapter(context).also {
                fragment.mAdapter = it
            }
            OpenNotificationView(context).apply {
                // The banner is stored on the fragment as mOpenSystemNotificationView before it is
                // bound and attached.
                fragment.mOpenSystemNotificationView = this
                bind(
                    title = "请打开系统通知",
                    content = "否则无法收到推送",
                    buttonText = "去设置",
                    buttonListener = OpenSettingAction(this@LoadMoreListInit2.context),
                    closeListener = HideNoticeViewAction(this)
                )
                visibility = if (
                    NotificationManagerCompat.from(listView.context)
                        .areNotificationsEnabled()
                ) View.GONE else View.VISIBLE
                addHeaderView(this)
            }
            onLoadMore(ReloadAction(fragment))
        }
    }

}
