/*
 * Shows one channel message with its comment list. onCreate reads the message id from the intent
 * and builds a title bar, a pull-to-refresh list and a hidden comment input; building the refresh
 * layout also creates the list, subscribes to the view model and starts the first load. The
 * message LiveData fills the header card and the comment count, then requests the first comments
 * page, and the comments LiveData either replaces or appends adapter rows. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, updates the card. Login-gated
 * reply dialogs report back through replyCallBack, which either keeps a draft or applies the
 * posted reply.
 */
package com.renrorio.mainact.home.channel.detail

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.d.contact.esunTitleBar
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.mainact.home.channel.repository.ChannelRepository
import com.renrorio.mainact.home.channel.viewmodel.ChannelDetailViewModel
import com.renrorio.mainact.home.channel.viewmodel.ChannelDetailViewModelFactory
import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.view.CommentInputView2
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.channel.view.ContentClickInterface
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.ReplyCommentDialog
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.renrorio.util.view.titlebar.EsunTitleBar
import com.renrorio.router.UrlRouter
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChannelDetailActivity : BaseActivity(), ContentClickInterface {

    companion object {
        /**
         * Intent extra key for the message id. An absent or empty value means no content views are
         * built.
         */
        const val DETAIL_ID = "msgid"
        /**
         * Owner tag passed to every bindData call on the header card.
         */
        private val sOwner = ChannelDetailActivity::class.simpleName
    }

    /**
     * Created lazily on first access. The factory builds the repository over the activity's
     * esunNetClient.
     */
    private val viewModel by viewModels<ChannelDetailViewModel> {
        ChannelDetailViewModelFactory(
            ChannelRepository(
                esunNetClient
            )
        )
    }

    /**
     * These lateinit views are assigned only while the layout is built, which happens only when
     * mMessageId is non-empty.
     */
    private lateinit var mRefreshLayout: EsunRefreshLayout
    private lateinit var mCommentPanelView: CommentInputView2
    lateinit var mListView: LoadMoreListView
    lateinit var mAdapter: ChannelReplyAdapter
    lateinit var mCommentCount: TextView
    lateinit var mMessageId: String
    private lateinit var mChannelItem: ChannelItemView
    /**
     * Last message delivered by the view model. It stays null until a load succeeds, and until
     * then the dialogs send a null message id.
     */
    private var mNewsData: ChannelItemBean? = null
    /**
     * Draft text kept when a reply dialog closes without posting, so the next dialog reopens with
     * it. It is cleared after a post.
     */
    private var mKeepContent: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent or extra becomes "", which the check below treats as no message.
        mMessageId = intent?.getStringExtra(DETAIL_ID) ?: ""
        // Registration happens before the id check, so it happens in every case and always matches
        // the unregister in onDestroy.
        EsunApplication.getLocalBroadcastManager()
            ?.registerReceiver(mDetailChangedListener, IntentFilter("channel_event_changed"))
        if (mMessageId.isNotEmpty()) {
            swipeLayout?.setBackgroundColor(0xfff4f4f4.toInt())
            verticalLayout {
                esunTitleBar { titleBarInit() }.lparams(
                    width = matchParent,
                    height = EsunTitleBar.TITLE_BAR_HEIGHT
                )
                // refreshInit runs while this layout is built, so the list, the adapter and the
                // observers exist before any data arrives.
                mRefreshLayout = esunRefreshLayout {
                    refreshInit()
                }.lparams(width = matchParent, height = 0) {
                    // Height 0 with weight 1 lets the list take the space left by the title bar
                    // and the comment panel.
                    weight = 1f
                }
                //添加评论
                mCommentPanelView = ankoView({ CommentInputView2(it) }, 0) {
                    // Stays hidden until the first message arrives, so no comment can start before
                    // a message id is known.
                    visibility = View.GONE
                    setOnSendClickListener { commentPanelClick() }
                }.lparams(width = matchParent) {
                    minimumHeight = 54.dp2Px
                }
            }
        } else {
            logIfNotEmpty("动态不存在")
        }
    }

    /**
     * Each observer uses mListView, mAdapter, mChannelItem or mCommentCount, so this must run
     * after listInit has created them.
     */
    fun subUi() {
        viewModel.getMessageData().observe(this) {
            // Both loading indicators end on every emission, including null.
            dismissDialog()
            mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            if (it == null) {
                // A null value means no message. determineShowViewOrNot then decides the empty
                // state from the current rows.
                mListView.determineShowViewOrNot()
                return@observe
            }

            mNewsData = it
            mChannelItem.visibility = View.VISIBLE
            mChannelItem.bindData(mNewsData!!, sOwner, ChannelItemView.Type.DETAIL)
            mChannelItem.bindContentClick(this)
            mAdapter.contentId = mNewsData!!.messageId
            mCommentPanelView.visibility = View.VISIBLE
            val commentSpan = SpannableStringBuilder()
            val span = StyleSpan(Typeface.DEFAULT_BOLD.style)
            val commentStr = "评论"
            commentSpan.append(commentStr)
            // The bold span covers only the word. SPAN_INCLUSIVE_EXCLUSIVE keeps the count
            // appended after it outside the span, so the count stays regular.
            commentSpan.setSpan(
                span,
                commentSpan.length - commentStr.length,
                commentSpan.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // A missing or non-numeric count shows as 0. For "12" the header reads the word
            // followed by "·12".
            val commentStrCount = mNewsData!!.commentCount?.toIntOrNull() ?: 0
            commentSpan.append("·$commentStrCount")
            mCommentCount.text = commentSpan

            // Every message load, including a pull refresh, reloads comments from the first page
            // (false), so the header and the list stay in step.
            viewModel.loadComments(mMessageId, false)
        }

        viewModel.getCommentsData().observe(this) {
            mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            // A null or empty page stops further processing, and the adapter keeps its earlier
            // rows; an empty next page ends the list.
            if (it?.commentslist.isNullOrEmpty()) {
                // Only an empty load-more page turns paging off. An empty first page leaves paging
                // as it was.
                if (it?.loadMore == true) mListView.setCanLoadMore(false)
                mListView.determineShowViewOrNot()
                return@observe
            }

            // Non-null here, because the check above returns on a null value.
            val requestData = it!!.commentslist
            mListView.showLoadMoreView()
            // The server's hasMore decides whether reaching the end fires another onLoadMore.
            mListView.setCanLoadMore(it.hasMore)
            // A first page replaces all rows and scrolls to the top. A later page is added after
            // the existing rows.
            if (!it.loadMore) {
                mAdapter.setItems(requestData)
                mListView.scrollToPosition(0)
            } else {
                mAdapter.appendItems(requestData)
            }
            mListView.setLoadTips("没有更多了")
            mListView.determineShowViewOrNot()
        }

        subReport()
    }

    // Keeps the message card in sync with subscribe / like changes made on other screens
    private val mDetailChangedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts still arrive when the layout was never built (empty id), so the card must
            // be checked first.
            if (!this@ChannelDetailActivity::mChannelItem.isInitialized) return
            val dataType = intent.getStringExtra("data")
            // Events whose "data" extra is "detail" are ignored.
            if ("detail" == dataType) return
            val event =
                intent.getParcelableExtra<ChannelItemView.ChannelItemStateChangedEvent>("channel")
            event ?: return
            // Subscription belongs to a channel, so only channelId is compared. The card is
            // rebound even when the ids differ.
            if (event is ChannelItemView.ChannelItemSubScribeStateChangedEvent) {
                val data = mChannelItem.getData() ?: return
                if (data.channelId == event.channelId) {
                    data.subscribed = if (!event.isSubScribe) "0" else "1"
                }
                mChannelItem.bindData(data, sOwner, ChannelItemView.Type.DETAIL) // 更新订阅状态
                return
            }
            if (event is ChannelItemView.ChannelItemZanStateChangedEvent) {
                val data = mChannelItem.getData() ?: return
                // A like belongs to one message, so both the channel and message ids must match.
                // The count is taken straight from the event.
                if (data.channelId == event.channelId && data.messageId == event.messageId) {
                    data.zan = if (!event.isZan) "0" else "1"
                    data.zanCount = event.zanCount
                }
                mChannelItem.bindData(data, sOwner, ChannelItemView.Type.DETAIL) // 更新
                return
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun inflateView() {
        verticalLayout {
            esunTitleBar { titleBarInit() }.lparams(
                width = matchParent,
                height = EsunTitleBar.TITLE_BAR_HEIGHT
            )
            mRefreshLayout = esunRefreshLayout {
                refreshInit()
            }.lparams(width = matchParent, height = 0) {
                weight = 1f
            }
            //添加评论
            mCommentPanelView = ankoView({ CommentInputView2(it) }, 0) {
                visibility = View.GONE
                setOnSendClickListener { commentPanelClick() }
            }.lparams(width = matchParent) {
                minimumHeight = 54.dp2Px
            }
        }
    }

    private fun EsunTitleBar.titleBarInit() {
        // sMaxElevation comes from BaseActivity.
        ViewCompat.setElevation(this, sMaxElevation)
        mTitleText?.text = "动态详情"
        mBack?.setOnClickListener { finish() }
        mMenu?.apply {
            visibility = View.VISIBLE
            // The menu shows and uses a throttled click, so rapid taps don't run reportClick
            // repeatedly.
            setOnClickThrottle1500ms { reportClick() }
        }
    }

    /**
     * The order matters here: the list must exist before subUi subscribes, and both observers must
     * be in place before doRefresh starts the first load.
     */
    private fun EsunRefreshLayout.refreshInit() {
        isFocusable = true
        isFocusableInTouchMode = true
        // A pull refresh reloads the message, and the message observer then reloads the comments.
        onRefresh { refreshAction() }
        mListView = loadMoreListView { listInit() }
        subUi()
        doRefresh(false)
        showDialog()
    }

    /**
     * The body runs with the panel as receiver, so context is the panel's context. The cast
     * expects it to be a BaseActivity.
     */
    private fun commentPanelClick() = with(mCommentPanelView) {
        if (UserSession.getInstance().isLoggedIn) {
            val activity = context as? BaseActivity
            val replyCommentDialog = ReplyCommentDialog()
            // The loaded message's id goes to the dialog under "msgid", and the result comes back
            // through replyCallBack.
            val arg = Bundle().apply { putString("msgid", mNewsData?.messageId) }
            replyCommentDialog.setReplyCallBack(replyCallBack, arg, mKeepContent)
            replyCommentDialog.show(
                activity!!.supportFragmentManager,
                "replyCommentDialog"
            )
        } else {
            // Users who aren't logged in are routed to login instead of the dialog.
            UrlRouter.openUrl(
                "mesport://login",
                this@ChannelDetailActivity,
                this@ChannelDetailActivity::startActivity
            )
        }
    }

    private fun refreshAction() {
        viewModel.loadChannelMessage(mMessageId)
    }

    private fun LoadMoreListView.listInit() {
        // The adapter reports content and reply clicks back to this activity through
        // ContentClickInterface.
        mAdapter = ChannelReplyAdapter(context)
        mAdapter.clickListener = this@ChannelDetailActivity
        adapter = mAdapter
        // true asks for the page after the last one loaded
        onLoadMore { viewModel.loadComments(mMessageId, true) }
        //headView
        addHeaderView(context.verticalLayout {
            mChannelItem = ankoView({ ChannelItemView(it) }, 0) {
                visibility = View.GONE
            }.lparams(width = matchParent)
            mCommentCount = textView {
                text = "评论 · 0"
                textSize = 14f
                setTextColor(0xff323334.toInt())
                setTypeface(null, Typeface.BOLD)
            }.lparams(width = wrapContent, height = wrapContent) {
                bottomMargin = 11.dp2Px
                leftMargin = 15.dp2Px
            }
        })
    }

    /**
     * Only a true result produces the message; false emissions do nothing.
     */
    private fun subReport() = viewModel.getReportResult().observe(this) {
        if (it) logIfNotEmpty("举报成功，我们将核对处理")
    }

    /**
     * Follows the same dialog flow as the comment panel, started from the adapter.
     */
    override fun onContentClick() {
        if (UserSession.getInstance().isLoggedIn) {
            val replyCommentDialog = ReplyCommentDialog()
            val arg = Bundle().apply { putString("msgid", mNewsData?.messageId) }
            replyCommentDialog.setReplyCallBack(replyCallBack, arg, mKeepContent)
            replyCommentDialog.show(
                supportFragmentManager,
                "replyCommentDialog"
            )
        } else {
            UrlRouter.openUrl("mesport://login", this, ::startActivity)
        }
    }

    override fun onReplyClick(reply: ReplyCommentReqBean?) {
        LogUtil.d(ChannelDetailActivity::class.java.simpleName
            , "onReplyClick() enter")
        if (UserSession.getInstance().isLoggedIn) {
            val replyCommentDialog = ReplyCommentDialog()
            // A reply passes its whole request bean under "reply_data" instead of a message id.
            val arg = Bundle().apply { putSerializable("reply_data", reply) }
            replyCommentDialog.setReplyCallBack(replyCallBack, arg, mKeepContent)
            replyCommentDialog.show(
                supportFragmentManager,
                "replyCommentDialog"
            )
        } else {
            UrlRouter.openUrl("mesport://login", this, ::startActivity)
        }
    }

    private fun reportClick() {
        logIfNotEmpty("加载举报列表...")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate. Until it runs, the receiver holds this
        // activity.
        EsunApplication.getLocalBroadcastManager()?.unregisterReceiver(mDetailChangedListener)
    }

    private val replyCallBack: ReplyCommentDialog.ReplyCallBack =
        object : ReplyCommentDialog.ReplyCallBack {
            override fun replyResult(
                t: Bundle?,
                content: String?,
                params: Bundle?
            ) {
                LogUtil.d("replyResult", "$t , $content, $params")
                // A null result bundle means nothing was posted. content is the unsent draft, and
                // the panel shows it as its hint so that reopening the dialog continues it.
                if (t == null) {
                    mKeepContent = content
                    if (content.isNullOrEmpty()) {
                        mCommentPanelView.setHitInit("写评论...")
                        mCommentPanelView.updateSendButton(this, content, params)
                    } else {
                        mCommentPanelView.setHitInit(content)
                        if (params != null) {
                            mCommentPanelView.updateSendButton(this, content, params)
                        }
                    }
                    return
                }

                //评论
                mKeepContent = null
                // After a post, the draft and the panel hint are reset.
                mCommentPanelView.setHitInit("写评论...")
                mCommentPanelView.updateSendButton(this, null, null)
                val position = t.getString("reply_comment_id")
                val replyCommnentReq =
                    t.getSerializable("reply_comment_data") as? ReplyCommentReqBean
                val content = t.getString("reply_comment_info")
                LogUtil.d(
                    ChannelDetailActivity::class.java.simpleName,
                    "replyResult()  t ${position}" +
                            "replyCommnentReq = ${replyCommnentReq} ,content = ${content}"
                )
                // Without a reply bean the post was a top-level comment, so the whole screen
                // refreshes to fetch it. A reply to a comment is merged into its row locally
                // instead.
                if (replyCommnentReq == null) {
                    mRefreshLayout.doRefresh()
                } else {
                    dismissDialog()
                    replyCommnentReq.position?.let {
                        // position indexes adapter rows, and positions past the end are skipped.
                        if (mAdapter.mData.size > it) {
                            val replyNum = ChannelCommentBean.ReplySimpleBean().apply {
                                nickname = replyCommnentReq.repliednickname
                                nickname = UserSession.getInstance().nickname
                                commentinfo = content
                                repliedcommentid = replyCommnentReq.repliedcommentid
                            }
                            val replyList = arrayListOf(replyNum)
                            //评论数 +1
                            val replyNum1 =
                                if (mAdapter.mData[it].replynum.isNullOrEmpty()) {
                                    "1"
                                } else {
                                    mAdapter.mData[it].replylist?.let(replyList::addAll)
                                    (mAdapter.mData[it].replynum!!.toInt() + 1).toString()
                                }
                            // Keeps at most three replies on the row. With three earlier replies
                            // the list holds four, and the last one is dropped.
                            if (replyList.size > 3) {
                                replyList.removeAt(3)
                            }
                            mAdapter.mData[it].apply {
                                replynum = replyNum1
                                replylist = replyList
                            }
                            // Only this row is redrawn; the other rows keep their views.
                            mAdapter.notifyItemChanged(it)
                        }
                    }
                }
            }
        }

}
