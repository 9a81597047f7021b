/*
 * Shows a bottom-anchored dialog with a comment input panel that posts either a top-level comment
 * or a reply to an existing comment through a view model. The caller must call setReplyCallBack
 * before the dialog is shown. That call supplies the callback, an optional bundle holding a detail
 * id or a serialized reply target, and any text to restore. When the view model emits a reply
 * event, the dialog closes and reports a result bundle. If it is dismissed without success, it
 * hands back the typed text and the original bundle so the text can be restored next time.
 */
package com.renrorio.util.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseActivity
import com.renrorio.util.other.ToastUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.view.CommentInputView
import com.renrorio.mainact.home.channel.repository.CommentSender
import com.renrorio.mainact.home.channel.viewmodel.ReplyCommentViewModel
import com.renrorio.mainact.home.channel.viewmodel.ReplyCommentViewModelFactory
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.netclient.RequestClient
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.internals.AnkoInternals

class ReplyCommentDialog : DialogFragment() {

    /**
     * DETAIL_ID and REPLY_DATA are read from the bundle given to setReplyCallBack. REPLY_RESULT,
     * REPLY_COMMENT_BEAN, REPLY_COMMENT_INFO and REPLY_COMMENT_ID are written into the success
     * bundle.
     */
    companion object {
        const val REPLY_RESULT = "reply_result"
        const val REPLY_COMMENT_INFO = "reply_comment_info"
        const val REPLY_COMMENT_ID = "reply_comment_id"
        const val REPLY_COMMENT_BEAN = "reply_comment_data"
        const val REPLY_DATA = "reply_data"
        const val DETAIL_ID = "msgid"
    }

    /**
     * Called with a success bundle and null text after a sent reply, or with a null bundle, the
     * unsent text and the original input bundle on any other dismissal.
     */
    interface ReplyCallBack {
        fun replyResult(
            replyResultBundle: Bundle? = null,
            resultContent: String? = null,
            bundle: Bundle? = null
        )
    }

    /**
     * Must be set through setReplyCallBack before a reply arrives or the dialog is dismissed.
     * Otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var replyCallBack: ReplyCallBack
    private lateinit var rootView: View
    private lateinit var mCommentPanelView: CommentInputView
    /**
     * Owned by this dialog: the view model factory wraps it in a CommentSender, and onDestroy
     * disposes it.
     */
    private val esunNetClient = RequestClient()

    private val viewModel: ReplyCommentViewModel by viewModels {
        ReplyCommentViewModelFactory(
            CommentSender(esunNetClient)
        )
    }
    private lateinit var parent: LinearLayout
    private var mRelpySuccess = false          //判断回复是否成功
    private var mKeepContent: String? = null      //删除回复不能吧输入内容清空

    private var mNewsId: String? = null         //回复id ，否则如果回帖就为null
    private var mReplyCommentReqBean: ReplyCommentReqBean? = null         //评论对象详情   否则回复评论就为null
    private var bundleSource: Bundle? = null      //点击外部取消时出现此bundle

    /**
     * Observes with viewLifecycleOwner, so the observer is removed when the view is destroyed and
     * re-added by the next onCreateView.
     */
    private fun subReplay() {
        val replyEvent = viewModel.getReply()
        replyEvent.observe(
            viewLifecycleOwner,
            { resultFlow ->
                (activity as? BaseActivity)?.dismissDialog()
                // Every emission closes the loading dialog and this dialog, but only a non-null
                // result counts as success.
                dismiss()
                resultFlow?.let {
                    // Prevents onDismiss from also reporting the leftover text as an unsent draft.
                    mRelpySuccess = true
                    val intent = Bundle()
                    intent.run {
                        putBoolean(REPLY_RESULT, true)
                        putSerializable(REPLY_COMMENT_BEAN, it.replyCommentReqBean)
                        putString(REPLY_COMMENT_INFO, it.comment)
                        putString(REPLY_COMMENT_ID, it.commentid)
                    }
                    // The text was sent, so no draft content is passed back.
                    replyCallBack.replyResult(intent, null)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across configuration changes, so the values set by
        // setReplyCallBack survive rotation.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.reply_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.reply_container_dialog, container, false)
        parent = rootView.findViewById(R.id.container_reply)
        // Subscribes before the panel exists, so no send can happen before the observer is
        // attached.
        subReplay()
        parent.apply {
            CommentInputView(
                AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            ).apply {
                // Converts 54 dp to pixels as the panel's minimum height.
                minimumHeight = 54.dp2Px
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // An empty send shows a prompt and returns before the loading dialog is shown.
                // When a login redirect happens instead, the loading dialog is closed and no
                // request is made.
                setSendAction { content, replyToBean ->

                    if (content.isNullOrEmpty()) {
                        ToastUtil.showToast("请输入评论内容")
                        return@setSendAction
                    }
                    (activity as? BaseActivity)?.showDialog()
                    // With no reply target, the content goes to sendComment under mNewsId. With a
                    // target, it is posted as a reply to that comment.
                    if (replyToBean == null) {
                        if (!UserSession.getInstance().isLoggedIn) {
                            (activity as? BaseActivity)?.dismissDialog()
                            UrlRouter.openUrl("mesport://login", requireContext(), requireContext()::startActivity)
                        } else {
                            // mNewsId may be null if the input bundle lacked DETAIL_ID. The
                            // template turns the checked content into a String.
                            viewModel.sendComment(mNewsId, "$content")
                        }
                    } else {
                        if (!UserSession.getInstance().isLoggedIn) {
                            (activity as? BaseActivity)?.dismissDialog()
                            UrlRouter.openUrl("mesport://login", requireContext(), requireContext()::startActivity)
                        } else {
                            viewModel.sendReply("$content", replyToBean)
                        }
                    }
                }
            }.also {
                this@apply.addView(it)
                mCommentPanelView = it
                //评论 回帖
                if (mReplyCommentReqBean != null && mNewsId == null) {
                    it.setReplyTarget(mReplyCommentReqBean)
                } else {
                    it.setReplyTarget(null)
                }

                // Restores text kept from an earlier dismissal without a successful send.
                mKeepContent?.apply {
                    it.setContent(this)
                }
            }
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed here rather than in onDestroyView, so with retainInstance the client outlives
        // view recreation.
        esunNetClient.dispose()//网络请求停止
    }

    /**
     * Runs on every dismissal, including after success, hence the flag check. It reads
     * mCommentPanelView, so onCreateView must have run first.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(ReplyCommentDialog::class.java.simpleName, "do not reply successfully should keep editeTv Contents")
        if (!mRelpySuccess) {
            replyCallBack.replyResult(
                null,
                mCommentPanelView.getEditContent(),
                bundleSource
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume because the dialog window exists by then. It is bottom-aligned, full
        // width and wraps its content height.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottomDialogAnim)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Call before showing the dialog so onCreateView sees these values. A null content keeps any
     * earlier draft, and a null bundle keeps the earlier id and target but clears bundleSource.
     */
    fun setReplyCallBack(callBack: ReplyCallBack, bundle: Bundle?, content: String?) {
        this.replyCallBack = callBack
        content?.apply { mKeepContent = this }
        bundle?.apply {
            mNewsId = getString(DETAIL_ID)
            // The safe cast yields null when the entry is missing or of another type.
            mReplyCommentReqBean = getSerializable(REPLY_DATA) as? ReplyCommentReqBean
            LogUtil.d(
                ReplyCommentDialog::class.java.simpleName,
                "mNewsId = $mNewsId,mReplyCommentReqBean = $mReplyCommentReqBean"
            )
        }
        this.bundleSource = bundle
    }
}
