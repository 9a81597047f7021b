/*
 * Binds a flat list of Channel items, where an itemType of "channel" becomes a channel card and
 * any other value becomes a section title. Each card shows an avatar, name, subtitle, member count
 * and follow icon, and gets throttled listeners for following and for opening the channel. A
 * follow request goes from the listener to toggleSubscription, then to the private
 * requestSubscription, then to ChannelRequests.subscribeChannel. When that request finishes,
 * subscribed is flipped and the callback is told. The companion functions give the listener
 * classes access to the adapter's private members.
 */
package com.renrorio.mainact.home.other

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean.CategoryBean.Channel
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.facebook.drawee.view.SimpleDraweeView

class ExploreChannelAdapter(context: Context,list:List<*>) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context,list) {
    override fun getItemViewType(position: Int): Int {
        // Every item must be a Channel or the cast throws. A null or unknown itemType gives 2, a
        // title row.
        return when ((getItem(position) as Channel).itemType) {
            "channel" ->1
            else->2
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Both holder types extend BaseChannelHolder, so this cast always holds for views made in
        // onCreateViewHolder.
        viewHolder as BaseChannelHolder
        val item = getItem(position) as Channel
        if (viewHolder is ChannelItemHolder) {
            ImageLoader.loadUrl(viewHolder.avatarView, item.image)
            viewHolder.nameView.text = if (TextUtils.isEmpty(item.channelname)) "" else item.channelname
            viewHolder.descriptionView.text = if (TextUtils.isEmpty(item.subtitle)) "" else item.subtitle
            // For example, "12" shows as "12人", while an empty or "0" count leaves the text blank.
            viewHolder.memberNumView.text = if (TextUtils.isEmpty(item.subnum) || "0" ==  item.subnum) "" else "${item.subnum}人"
            setSubscribeIcon(item,viewHolder)
            // Listeners are rebuilt on every bind, so they hold the item and holder of the current
            // position.
            ViewClickHelper.setOnClickThrottle1500ms(viewHolder.followStatusView, ChannelSubscribeClickListener(item,this,viewHolder))
            ViewClickHelper.setOnClickThrottle1500ms(viewHolder.itemView, ChannelOpenClickListener(this,item))
        } else if (viewHolder is TitleHolder) {
            // Only the first title gets 8dp of top padding; later titles use 3dp, since they
            // follow cards.
            if (position == 0) {
                viewHolder.titleView.setPadding(0, getDp2Px(8), 0, getDp2Px(8))
            } else {
                viewHolder.titleView.setPadding(0, getDp2Px(3), 0, getDp2Px(8))
            }
            viewHolder.titleView.text = if (TextUtils.isEmpty(item.channelname)) "" else item.channelname
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1 matches the "channel" case in getItemViewType.
        return if (viewType == 1)
            ChannelItemHolder(inflater.inflate(R.layout.item_channel,parent,false))
        else TitleHolder(inflater.inflate(R.layout.item_channelname,parent,false))
    }
    companion object {
        fun startChannelPage(adapter: ExploreChannelAdapter,channelId:String?){
            // A null channel id opens nothing.
            channelId?.let {
                ChannelPageNewActivity.actionStart(adapter.mContext,it)
            }
        }
        fun refreshSubscribeIcon(channel: Channel,holder: BaseChannelHolder){
            setSubscribeIcon(channel,holder)
        }
        fun toggleSubscription(adapter: ExploreChannelAdapter,channel: Channel,toggle:Boolean,callback:SubscribeCallback){
            adapter.requestSubscription(channel,toggle,callback)
        }

        private fun setSubscribeIcon(channel: Channel,holder: BaseChannelHolder){
            // Followed and not-followed icons, addressed by resource id
            val url: String = if ("1" == channel.subscribed) {
                "res:///2131230997"
            } else {
                "res:///2131230996"
            }
            // The cast throws if given a TitleHolder, so callers pass only card holders.
            ImageLoader.loadUrl((holder as ChannelItemHolder).followStatusView, url)
        }
    }
    private fun  requestSubscription(channel: Channel,toggle:Boolean,callback:SubscribeCallback){
        // A logged-out user is sent to login, the method returns, and neither the state nor the
        // callback changes.
        if (!UserSession.instance.isLoggedIn){
            LoginControlManager.redirectToLogin()
            return
        }
        // as? gives null for any context that is not a BaseActivity, and dismissDialog is then
        // skipped.
        val instance:BaseActivity? = mContext as? BaseActivity
        // toggle is true for subscribe and false for unsubscribe.
        ChannelRequests.subscribeChannel(channel.channelid,toggle,{
            // Flips the current value instead of using toggle, so "0" becomes "1", and null also
            // becomes "1".
            channel.subscribed = if ("1" == channel.subscribed) "0" else "1"
            callback.onComplete()
        }){
            instance?.dismissDialog()
        }
    }
    open class BaseChannelHolder(itemView:View): RecyclerView.ViewHolder(itemView)

    class ChannelItemHolder(itemView:View) : BaseChannelHolder(itemView) {
        val avatarView: SimpleDraweeView = itemView.findViewById(R.id.avatar_iv)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.name_tv)
        val descriptionView: AppCompatTextView = itemView.findViewById(R.id.description_tv)
        val followStatusView: SimpleDraweeView = itemView.findViewById(R.id.follow_status_iv)
        val memberNumView: AppCompatTextView = itemView.findViewById(R.id.member_num)
    }
    class TitleHolder(itemView: View): BaseChannelHolder(itemView) {
        val titleView:AppCompatTextView = itemView.findViewById(R.id.title_tv)
    }

    /**
     * Called only from the first block of the subscribe request, after subscribed has been
     * flipped.
     */
    interface SubscribeCallback{
        fun onComplete()
    }
}
