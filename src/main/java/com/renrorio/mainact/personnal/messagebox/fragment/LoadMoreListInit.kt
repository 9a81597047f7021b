/*
 * Sets up the list for NotificationMessageFragment. It creates an empty MessageListAdapter, adds a
 * banner header that asks the user to enable system notifications, and hands load-more to the view
 * model. It stores the adapter and the banner in the fragment's fields, so it must run before the
 * fragment reads them.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.renrorio.mainact.personnal.messagebox.adapter.MessageListAdapter
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class LoadMoreListInit(
        private val fragment: NotificationMessageFragment,
        private val context: Context
): (LoadMoreListView) -> Unit {

    override fun invoke(listView: LoadMoreListView) {

        val adapter = MessageListAdapter(listView.context, mutableListOf())
        fragment.mAdapter = adapter
        listView.setAdapter(adapter)

        val statusHeightHeader = OpenNotificationView(listView.context)
        with(statusHeightHeader) {
            fragment.mOpenSystemNotificationView = this
            bind(
                    "请打开系统通知",
                    "否则无法收到推送",
                    "去设置",
                    NotificationSettingAction(context), HideNoticeAction(this)
            )
        }
        // The header starts hidden when notifications are already enabled; its dismiss action only
        // sets it GONE.
        statusHeightHeader.visibility =
                if (NotificationManagerCompat.from(listView.context).areNotificationsEnabled()) View.GONE
                else View.VISIBLE
        listView.addHeaderView(statusHeightHeader)

        listView.onLoadMore(LoadMoreAction(fragment))
    }
}
