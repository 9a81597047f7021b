/*
 * Shows one comment thread: a header, the top comment pinned above a paged reply list, and a
 * bottom input panel that opens a reply dialog. inflateView reads the launch extras, builds the
 * views, subscribes to the view model's replies and requests the first page. That order matters
 * because the data callbacks touch lateinit views. updateContentList binds the first entry of the
 * first page as the top comment and keeps the rest in mListConent; later pages are appended.
 * Replies posted through the dialog come back through replyCallBack and are added to the top of
 * the list by updateReplyResult, without reloading.
 */
package com.renrorio.mainact.home.channel.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.ChannelCommentAdapter
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyBean
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyResponseBean
import com.renrorio.mainact.home.channel.detail.view.ChannelCommentItemView
import com.renrorio.mainact.home.channel.detail.view.CommentInputView2
import com.renrorio.mainact.home.channel.repository.CommentReplyRepository
import com.renrorio.mainact.home.channel.repository.ContentDetailViewModelFactory
import com.renrorio.mainact.home.channel.view.ContentClickInterface
import com.renrorio.mainact.home.channel.view.ContentDetailHeader
import com.renrorio.mainact.home.channel.viewmodel.CommentReplyViewModel
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.ReplyCommentDialog
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ContentDetailActivity : BaseActivity(), ContentClickInterface {

    companion object {

        const val REPLY_COMMENT_REQUEST = 1
        private val parentId = ViewCompat.generateViewId()

        @JvmOverloads
        fun start(
            context: Context?,
            commentId: String?,
            newsId: String?,
            replycommentId: String? = null,
            replycommentname: String? = null,
            content: String? = null
        ) {
            // A null context returns silently and no activity is started.
            val packageContext = context ?: return
            val intent = Intent(packageContext, ContentDetailActivity::class.java)
            if (!TextUtils.isEmpty(commentId)) {
                intent.putExtra("commentid", commentId)
            }
            if (!TextUtils.isEmpty(newsId)) {
                intent.putExtra("newsid", newsId)
            }
            // inflateView builds a preset reply target only when all three reply extras are
            // present and non-empty; if any one is missing, the preset is dropped.
            if (!replycommentId.isNullOrEmpty()) {
                intent.putExtra("repliedcommentid", replycommentId)
            }
            if (!replycommentname.isNullOrEmpty()) {
                intent.putExtra("repliednickname", replycommentname)
            }
            if (!content.isNullOrEmpty()) {
                intent.putExtra("content", replycommentname)
            }
            packageContext.startActivity(intent)
        }
    }

    /**
     * Id of the comment whose replies are loaded; it is read from the "commentid" extra and passed
     * to loadReplies.
     */
    var mCommentId: String? = null

    /**
     * Created lazily on first access through the factory and scoped to this activity, so it
     * survives configuration changes like any ViewModel.
     */
    internal val viewModel by viewModels<CommentReplyViewModel> {
        ContentDetailViewModelFactory(CommentReplyRepository(esunNetClient))
    }
    private lateinit var mConmentRecyclerView: LoadMoreListView
    private lateinit var mAdapter: ChannelCommentAdapter
    private lateinit var mCommentPanelView: CommentInputView2
    private lateinit var mChannelCommentItemView: ChannelCommentItemView
    private var mContentHeader: ContentDetailHeader? = null
    private var mNewmsgId: String? = null
    private var mHintReply: String? = null
    private var mKeepContent: String? = null
    private var mPageNum = 0 // page number
    /**
     * Target of the bottom panel's send button; it comes from the launch extras or, failing those,
     * from the top comment once the first page arrives. While it is null, send does nothing.
     */
    private var defaultReply: ReplyCommentReqBean? = null
    /**
     * Reply rows shown in the adapter, without the top comment; locally posted replies are
     * inserted at index 0.
     */
    private var mListConent: ArrayList<CommentReplyBean>? = ArrayList()
    private var topCommentId: String? = null

    override fun allowSwipeBack(): Boolean = true

    override fun obtainSwipeDirection(): Int {
        return 1
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun inflateView() {
        mCommentId = intent?.getStringExtra("commentid")
        mNewmsgId = intent?.getStringExtra("newsid")
        // The nested lets yield a bean only when nickname, comment id and content are all non-null
        // and non-empty, otherwise null. Content is checked but not stored in the bean.
        defaultReply = intent?.getStringExtra("repliednickname")?.let { repliedNickname ->
            intent?.getStringExtra("repliedcommentid")?.let { repliedcommentid ->
                intent?.getStringExtra("content")?.let { content ->
                    if (!repliedcommentid.isNullOrEmpty() && !repliedNickname.isNullOrEmpty() && !content.isNullOrEmpty()) {
                        val reply = ReplyCommentReqBean()
                        reply.repliedcommentid = repliedcommentid
                        reply.repliednickname = repliedNickname
                        reply
                    } else null
                }
            }
        }
        swipeLayout?.setBackgroundColor(0xfff4f4f4.toInt())

        // Stacks the header, a list with height 0 and weight 1 that fills the remaining space, and
        // the input panel at the bottom.
        verticalLayout() {
            mContentHeader =
                ankoView({ ContentDetailHeader(it) }, theme = 0) {
                    setBackgroundResource(R.drawable.standard_item_ripple_selector)
                }.lparams(width = matchParent, height = wrapContent)

            mConmentRecyclerView =
                loadMoreListView() {
                    setNoResultText("没有更多了")
                    setNoResultFooterView(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(30))
                    isFocusable = true
                    // On ACTION_DOWN the list first takes focus, pulling it away from other views,
                    // then handles the touch. Every event still goes through onTouchEvent and its
                    // result is returned, so scrolling keeps working.
                    setOnTouchListener { view, event ->
                        when (event.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                view.requestFocus(View.FOCUS_UP)
                                view.onTouchEvent(event)
                            }
                            else -> view.onTouchEvent(event)
                        }
                    }
                    // The load-more footer stays hidden until updateContentList shows it after the
                    // first page.
                    hideLoadMoreView()
                    // The top comment sits in a list header, so it scrolls with the replies and is
                    // not an adapter item.
                    val header = context.verticalLayout() {
                        mChannelCommentItemView = ankoView({ ChannelCommentItemView(it) }, theme = 0) { }
                            .lparams(width = matchParent, height = wrapContent);

                    }
                    addHeaderView(header)
                    onLoadMore(ContentDetailRefreshLambda(this@ContentDetailActivity))
                    mAdapter = ChannelCommentAdapter(this@ContentDetailActivity)
                    mCommentId?.let {
                    }
                    mAdapter.setClickListener(this@ContentDetailActivity)
                    // The content id is passed to the adapter only when a news id came with the
                    // intent.
                    mNewmsgId?.let {
                        if (!it.isNullOrEmpty()) {
                            mAdapter.setContentId(mNewmsgId)
                        }
                    }
                    setAdapter(mAdapter)
                }.lparams(width = matchParent, height = 0) {
                    weight = 1f
                }
            // The panel starts GONE and updateContentList makes it visible, so send cannot fire
            // before the first page has had a chance to set defaultReply.
            mCommentPanelView = ankoView({ CommentInputView2(it) }, theme = 0) {
                visibility = View.GONE
                setOnSendClickListener {
                    defaultReply?.let {
                        // Logged-out users are sent to the login route instead of the dialog.
                        if (!UserSession.instance.isLoggedIn) {
                            UrlRouter.openUrl("mesport://login", this@ContentDetailActivity) {
                                startActivity(it)
                            }
                        } else {
                            // The dialog gets the target under "reply_data" plus the saved draft,
                            // so text typed earlier is restored.
                            val replyDialog = ReplyCommentDialog().apply {
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    "reply_data",
                                    defaultReply
                                )
                                setReplyCallBack(
                                    replyCallBack,
                                    bundle,
                                    mKeepContent
                                )
                            }
                            replyDialog.show(
                                (this@ContentDetailActivity as? FragmentActivity)!!.supportFragmentManager,
                                "replyCommentDialog"
                            )
                        }
                    }
                }
            }.lparams(width = matchParent, height = wrapContent) {
                // LayoutParams has no minimumHeight, so this sets the enclosing layout's
                minimumHeight = getDp2Px(54)
            }

        }

        // The loading dialog is shown here and dismissed by the replies observer. The observer is
        // registered before loadReplies, and false requests the first page rather than an appended
        // one.
        showDialog()
        subContent()
        viewModel.loadReplies(mCommentId, false)
    }

    private fun subContent() {
        // The observer is bound to this activity's lifecycle. A null value only dismisses the
        // dialog, and loadMore decides whether the rows replace the top comment setup or are
        // appended.
        viewModel.replies.observe(this, Observer {
            dismissDialog()
            it?.let {
                updateContentList(it, it.loadMore)
            }
        })
    }

    /**
     * 评论 内容回复对话框
     */
    private val replyCallBack = object : ReplyCommentDialog.ReplyCallBack {
        // A null bundle means the dialog closed without posting and content is the draft; a
        // non-null bundle carries the posted reply's id, target and text.
        override fun replyResult(bundle: Bundle?, content: String?, editTextView: Bundle?) {
            LogUtil.d("replyResult", "$bundle , $content, $editTextView")
            if (bundle == null) {
                // 保存输入的内容
                mKeepContent = content
                // An empty draft restores the generic hint; otherwise the draft itself is shown as
                // the hint.
                if (content == null || content.isEmpty() == true) {
                    mCommentPanelView?.setHitInit("写评论...")
                    mCommentPanelView?.updateSendButton(this, content, editTextView)
                } else {
                    mCommentPanelView?.setHitInit(content)
                    editTextView?.let { mCommentPanelView?.updateSendButton(this, content, editTextView) }
                }
                return
            }
            val commentId = bundle.getString("reply_comment_id")
            val replyData = bundle.getSerializable("reply_comment_data") as? ReplyCommentReqBean
            val commentInfo = bundle.getString("reply_comment_info")
            // All three values must be present for the list to change. The send button and the
            // draft are reset either way.
            if (commentId != null && replyData != null && commentInfo != null) {
                updateReplyResult(commentId, replyData, commentInfo)
            }
            mCommentPanelView?.updateSendButton(this, null, null)
            mKeepContent = null
        }
    }

    private fun updateContentList(answer: CommentReplyResponseBean, isLoadMore: Boolean) {
        // The loading state always ends first, even when the response has no list.
        mConmentRecyclerView.performLoadMoreCompleted()
        if (answer.commentslist == null) {
            mConmentRecyclerView.determineShowViewOrNot()
            return
        }
        // First page: with 4 entries, entry 0 fills the header and the pinned item and entries 1–3
        // go into mListConent. With only 1 entry, no rows are added and the hint is overwritten
        // with "写评论".
        if(!isLoadMore) {
            answer.commentslist?.let{
                 if(!answer.commentslist.isNullOrEmpty()){
                     mContentHeader?.bindView(answer.commentslist!![0].replynum)
                     mChannelCommentItemView.bind(mNewmsgId, answer.commentslist!![0], this, 0)
                     mAdapter.setTopCommentId(answer.commentslist!![0].commentid)
                     // A preset target from the extras is kept; when defaultReply is null, the top
                     // comment becomes the target and its nickname the hint.
                     defaultReply?.let {
                         mHintReply = it.repliednickname
                         mCommentPanelView.setHitInit("回复" + it.repliednickname)
                     }?:let{
                         defaultReply = ReplyCommentReqBean()
                         defaultReply!!.repliedcommentid = answer.commentslist!![0].commentid
                         defaultReply!!.repliednickname = answer.commentslist!![0].nickname
                         mHintReply = answer.commentslist!![0].nickname
                         mCommentPanelView.setHitInit("回复" + answer.commentslist!![0].nickname)
                     }
                     // The news id is copied onto the target in both cases and is later stamped
                     // onto locally built replies.
                     defaultReply?.newsid =   answer.commentslist!![0].newsid
                     topCommentId =  answer.commentslist!![0].commentid
                 }
                 if(answer.commentslist!!.size > 1 )
                     mListConent?.addAll(answer.commentslist!!.subList(1, answer.commentslist!!.size))
                 else
                     mCommentPanelView.setHitInit("写评论")
            }
        }else{
            mListConent?.addAll(answer.commentslist!!)
        }
        mCommentPanelView.visibility = View.VISIBLE
        mConmentRecyclerView!!.showLoadMoreView()
        // Load-more stays on only when this response held 10 or more entries. On the first page
        // that count includes the top comment: 10 entries (top plus 9 rows) keep it on, 9 turn it
        // off.
        mConmentRecyclerView.setCanLoadMore(if( answer.commentslist!!.size < 10 ) false else true)
        // The adapter is always given the whole accumulated list, not just the new page.
        mAdapter.setItems(mListConent)

        mConmentRecyclerView!!.setLoadTips("没有更多了")
        mConmentRecyclerView!!.determineShowViewOrNot()

    }

    /**
     * Builds the new row from session data: zero likes, the relative time "刚刚", and the text the
     * dialog returned. The row is put at index 0 and the list scrolls to it.
     */
    private fun updateReplyResult(t: String?, replyCommnentReq: ReplyCommentReqBean?, content: String) {
        LogUtil.d(ContentDetailActivity::class.java.simpleName, "t = $t" + "replyCommnentReq =" + replyCommnentReq)
        // update list view
        val reply = CommentReplyBean()
        reply.commentid = t
        reply.euserid = UserSession.instance.getUserDetailInfoOrEmpty().euserid
        reply.iszan = "0"
        reply.zannum = "0"
        reply.repliedcommentid = replyCommnentReq?.repliedcommentid
        reply.nickname = UserSession.instance.nickname
        reply.repliednickname = replyCommnentReq?.repliednickname
        reply.avatar = UserSession.instance.avatarUrl
        reply.formattime = "刚刚"
        reply.commentinfo = content
        // The row is tagged with the top comment only once a first page has set topCommentId.
        if ( TextUtils.isEmpty(topCommentId) == false){
            reply.topCommentId = topCommentId
        }
        reply.newsid = defaultReply?.newsid
        mListConent?.add(0, reply)
        mAdapter.setItems(mListConent)
        mConmentRecyclerView.scrollToPosition(0)
        mConmentRecyclerView?.showLoadMoreView()
        mConmentRecyclerView?.setLoadTips("没有更多了")
        mConmentRecyclerView?.determineShowViewOrNot()
        dismissDialog()
        // The input resets to "回复" plus the current target's nickname, or blank when no target
        // nickname is known.
        if(!mHintReply.isNullOrEmpty())
            mCommentPanelView.resetInput("回复"+mHintReply)
        else
            mCommentPanelView?.resetInput(null)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish() so it applies to this closing transition.
        this.overridePendingTransition(0, R.anim.slide_down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation must be set before the views are built in inflateView.
        this.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out)
        setAllScreenSwipable(true)
        inflateView()
    }

    override fun onContentClick() {

    }

    /**
     * Replying to a row in the list opens the same dialog with the clicked target. The result
     * returns through replyCallBack, so the posted reply is also added by updateReplyResult.
     */
    override fun onReplyClick(reply: ReplyCommentReqBean?) {
        LogUtil.d(ContentDetailActivity::class.java.simpleName, "onReplyClick() " + reply?.toString())
        if (UserSession.instance.isLoggedIn) {
            //写评论的dialog
            val dialog = ReplyCommentDialog().apply {
                val bundle = Bundle()
                bundle.putSerializable("reply_data", reply)
                setReplyCallBack(replyCallBack, bundle, mKeepContent)
            }
            dialog.show(supportFragmentManager, "replyCommentDialog")
        } else {
            // startActivity is passed as the callback that launches whatever intent the router
            // resolves for the login route.
            UrlRouter.openUrl("mesport://login", this, this::startActivity)
        }
    }

}
