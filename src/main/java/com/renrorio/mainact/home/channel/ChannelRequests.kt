/*
 * A singleton that sends channel, like and report requests. Each method fills a request bean with
 * ids, an action or type code and a URL. Most methods also add the session's ck. The method then
 * stores the bean in ApiRequest.request, registers callback wrappers and runs the request on one
 * shared RequestClient, asking for a String response. Every wrapper drops the response string or
 * exception and calls the caller's plain lambda, so callers learn only that a stage was reached,
 * not its content.
 */
package com.renrorio.mainact.home.channel

import com.renrorio.d.contact.ApiRequest
import com.renrorio.mainact.home.channel.model.request.ChannelSubscribeRequestBean
import com.renrorio.mainact.home.channel.model.request.ChannelThumbUpRequestBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelReportCommentRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient

object ChannelRequests {
    /**
     * Created once with the object and reused by every request below.
     */
    private val httpClient = RequestClient()

    /**
     * Both lambdas are optional. When one is null, its wrapper does nothing at that stage.
     */
    fun pushSubscribeChannel(channelId: String?, isSubscribe: Boolean, callback: (()->Unit)? = null,
                             onError: (()->Unit)? = null) {
        ApiRequest<String>().apply {
            val bean = ChannelSubscribeRequestBean()
            bean.url = "https://api.newsportal.example/memsgnews/msgnews/channelpush"
            bean.channelid = channelId
            // The Int is turned into text, so true sends "1" and false sends "-1". This matches
            // the string literals used by the other subscribe methods.
            bean.action = (if(isSubscribe) 1 else -1).toString()
            request = bean
            setOnSuccess(ChannelRequestSuccessCallback(callback))
            // onError is passed through, so a failure calls it.
            setOnError(ChannelRequestErrorCallback(onError))
        }.execute(httpClient, String::class.java)
    }

    /**
     * Likes a news item. This sends dtype "2" with only newsid, while thumbUpComment sends dtype
     * "1" with a commentid to the same URL.
     */
    fun thumbUpNews(newsId: String?, callback: (()->Unit)? = null,
                              onError: (()->Unit)? = null) {
        ApiRequest<String>().apply {
            val bean = ChannelThumbUpRequestBean()
            bean.ck = UserSession.getInstance().ck
            bean.dtype = "2"
            bean.newsid = newsId
            bean.url = "https://api.newsportal.example/memsgnews/usercomment/do_thumbup"
            request = bean
            setOnSuccess(ThumbUpSuccessCallback(callback))
            // onError is passed through, so a failure calls it.
            setOnError(ThumbUpErrorCallback(onError))
        }.execute(httpClient, String::class.java)
    }

    /**
     * Uses a different URL from the push methods. It registers success and end handlers but no
     * error handler, and both lambdas are required.
     */
    fun subscribeChannel(channelId: String?, isSubscribe: Boolean,
                         success: () -> Unit, end: () -> Unit) {
        ApiRequest<String>().apply {
            val bean = ChannelSubscribeRequestBean()
            bean.ck = UserSession.getInstance().ck
            bean.channelid = channelId
            bean.action = if (isSubscribe) "1" else "-1"
            bean.url = "https://api.newsportal.example/memsgnews/msgnews/subscribe"
            request = bean
            setOnSuccess(SubscribeSuccessCallback(success))
            setOnEnd(SubscribeCompleteCallback(end))
        }.execute(httpClient, String::class.java)
    }

    /**
     * Adapts the caller's start lambda to the no-argument form that setOnStart takes.
     */
    private class SubscribeStartCallback(private val start: () -> Unit) : Function0<Unit> {

        override fun invoke() {
            start.invoke()
        }
    }

    /**
     * Ignores the response string and calls success.
     */
    private class SubscribeResultCallback(private val success: () -> Unit) : Function1<String, Unit> {

        override fun invoke(t: String) {
            success.invoke()
        }
    }

    private class SubscribeEndCallback(private val end: () -> Unit) : Function0<Unit> {

        override fun invoke() {
            end.invoke()
        }
    }

    /**
     * Builds the same bean as subscribeChannel but sends it to the URL used by
     * pushSubscribeChannel. It also registers a start handler next to success and end.
     */
    fun pushChannelSubscription(channelId: String?, isSubscribe: Boolean, start: () -> Unit,
                         success: () -> Unit, end: () -> Unit) {
        ApiRequest<String>().apply {
            val bean = ChannelSubscribeRequestBean()
            bean.ck = UserSession.getInstance().ck
            bean.channelid = channelId
            bean.action = if (isSubscribe) "1" else "-1"
            bean.url = "https://api.newsportal.example/memsgnews/msgnews/channelpush"
            request = bean
            setOnStart(SubscribeStartCallback(start))
            setOnSuccess(SubscribeResultCallback(success))
            setOnEnd(SubscribeEndCallback(end))
        }.execute(httpClient, String::class.java)
    }

    /**
     * info is sent as reportinfo.
     */
    fun reportComment(commentId: String?, info: String?, callback: (()->Unit)?,
                      onError: (()->Unit)? = null) {
        // callback has no default, so callers must pass it, but it may still be null.
        ApiRequest<String>().apply {
            val bean = ChannelReportCommentRequestBean()
            bean.ck = UserSession.getInstance().ck
            bean.commentid = commentId
            bean.reportinfo = info
            bean.url = "https://api.newsportal.example/memsgnews/usercomment/report_comment"
            request = bean
            setOnSuccess(ReportResultCallback(callback))
            setOnError(ReportErrorCallback(onError))
        }.execute(httpClient, String::class.java)
    }

    /**
     * Calls the optional report callback when the request succeeds. The response body is not used.
     */
    private class ReportResultCallback(private val function: (() -> Unit)?) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            function?.invoke()
        }

    }

    /**
     * Calls the optional error lambda and drops the exception.
     */
    private class ReportErrorCallback(private val function: (() -> Unit)?) : Function1<Exception, Unit> {
        override fun invoke(p1: Exception) {
            function?.invoke()
        }
    }

    /**
     * Same behaviour as SubscribeResultCallback; it is used by subscribeChannel.
     */
    private class SubscribeSuccessCallback(private val success: () -> Unit) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            success.invoke()
        }
    }

    private class SubscribeCompleteCallback(private val end: () -> Unit) : Function0<Unit> {
        override fun invoke() {
            end.invoke()
        }
    }

    /**
     * newsId and commentId are both sent, together with dtype "1".
     */
    fun thumbUpComment(newsId: String?, commentId: String?, callback: (()->Unit)?,
                      onError: (()->Unit)? = null) {
        ApiRequest<String>().apply {
            val bean = ChannelThumbUpRequestBean()
            bean.ck = UserSession.getInstance().ck
            bean.dtype = "1"
            bean.commentid = commentId
            bean.newsid = newsId
            bean.url = "https://api.newsportal.example/memsgnews/usercomment/do_thumbup"
            request = bean
            setOnSuccess(ThumbUpResultCallback(callback))
            // Like thumbUpNews, this passes onError through to the caller.
            setOnError(CommentThumbUpErrorCallback(onError))
        }.execute(httpClient, String::class.java)
    }

    /**
     * Runs the optional callback after a comment like succeeds. The response body is not used.
     */
    private class ThumbUpResultCallback(private val function: (() -> Unit)?) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            function?.invoke()
        }
    }

    private class CommentThumbUpErrorCallback(private val function: (() -> Unit)?) : Function1<Exception, Unit> {
        override fun invoke(p1: Exception) {
            function?.invoke()
        }

    }
}
