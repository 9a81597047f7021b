package com.renrorio.mainact.personnal.messagebox.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.personnal.messagebox.model.response.MessageResponseBean
import com.renrorio.mesportstore.R
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.find
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

class MessageListAdapter(context : Context, list : List<MessageResponseBean.MessageBean>?) : BaseRecyclerAdapter<RecyclerView.ViewHolder, MessageResponseBean.MessageBean>(context, list) {

    private var dimFromPosition: Int = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = viewGroup.context
        val itemView = ctx.customView<_ConstraintLayout> {
            setBackgroundResource(R.drawable.standard_item_ripple_selector)
            leftPadding = 15.dp2Px
            rightPadding = 15.dp2Px

            textView {
                this.id = titleId
                textColorResource = R.color.color_787878_A3
                textSize = 12f
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams {
                topToTop = PARENT_ID
                topMargin = 18.dp2Px
                leftToRight = redDotId
                leftMargin = 2.dp2Px
                goneLeftMargin = 0
            }

            imageView {
                this.id = redDotId
                setImageResource(R.drawable.red_point)
            }.lparams(6.dp2Px, 6.dp2Px) {
                leftToLeft = PARENT_ID
                topToTop = titleId
                bottomToBottom = titleId
            }

            textView {
                this.id = contentId
                textColorResource = R.color.color_333333_A2
                textSize = 14f
            }.lparams(width = 0) {
                topToBottom = titleId
                topMargin = 10.dp2Px
                leftToLeft = titleId
                rightMargin = 15.dp2Px
                rightToLeft = avatarId
                goneRightMargin = 0
            }

            textView {
                this.id = timeId
                textColorResource = R.color.color_b3b3b3_A5
                textSize = 11f
            }.lparams {
                topToBottom = contentId
                leftToLeft = titleId
                bottomMargin = 12.dp2Px
                bottomToBottom = PARENT_ID
                topMargin = 10.dp2Px
            }

            simpleDraweeView {
                AvatarStyler(this)
            }.lparams(40.dp2Px, 40.dp2Px) {
                topToTop = titleId
                bottomToBottom = contentId
                rightToRight = PARENT_ID
            }
        }
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MessageViewHolder
        val itemData = getItem(position) as MessageResponseBean.MessageBean
        applyReadStyle(viewHolder, itemData.isexpire == "1" || position >= this.dimFromPosition)
        viewHolder.itemView.setOnClickListener {
            applyReadStyle(viewHolder, true)
            UrlRouter.openUrl(itemData.skipurl, mContext, mContext::startActivity)
        }
        viewHolder.titleView.text = itemData.title
        viewHolder.contentView.text = itemData.content
        viewHolder.timeView.text = itemData.addtime
        ImageLoader.loadUrl(viewHolder.avatarView, itemData.imgurl)
    }

    /**
     * 设置已读样式
     */
    private fun applyReadStyle(viewHolder: MessageViewHolder, isReaded: Boolean) {
        if (isReaded) {
            viewHolder.titleView.textColorResource = R.color.color_999999_A4
            viewHolder.contentView.textColorResource = R.color.color_999999_A4
            viewHolder.timeView.textColorResource = R.color.color_999999_A4
            viewHolder.avatarView.alpha = 0.4f
            viewHolder.redDotView.visibility = View.INVISIBLE
        } else {
            viewHolder.titleView.textColorResource = R.color.color_787878_A3
            viewHolder.contentView.textColorResource = R.color.color_333333_A2
            viewHolder.timeView.textColorResource = R.color.color_b3b3b3_A5
            viewHolder.avatarView.alpha = 1.0f
            viewHolder.redDotView.visibility = View.VISIBLE
        }
    }

    companion object {
        val redDotId = ViewCompat.generateViewId()
        val titleId = View.generateViewId()
        val contentId = View.generateViewId()
        val timeId = View.generateViewId()
        val avatarId = View.generateViewId()
    }

    fun setDimFromPosition(dimFromPosition: Int) {
        this.dimFromPosition = dimFromPosition
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val redDotView = itemView.find<View>(redDotId)
        val titleView = itemView.find<TextView>(titleId)
        val contentView = itemView.find<TextView>(contentId)
        val timeView = itemView.find<TextView>(timeId)
        val avatarView = itemView.find<SimpleDraweeView>(avatarId)
    }

}
