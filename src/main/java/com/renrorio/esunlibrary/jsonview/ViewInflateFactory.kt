/*
 * Sets out how view data turns into a Result, both directly and asynchronously with a callback. A
 * companion forwards every call to a replaceable default implementation. It also holds replaceable
 * hooks for error, warning and debug logging. tryReInjectViewAndRebuild first inflates with
 * reInject set to true. If that throws ViewNeedToBeRebuiltCaller, it runs the caller's callback
 * and then inflates again without reinjection.
 */
package com.renrorio.esunlibrary.jsonview

import android.content.Context
import android.view.View

import com.renrorio.esunlibrary.jsonview.json.JsonViewInflateFactoryImpl
import com.renrorio.esunlibrary.jsonview.json.Result
import com.renrorio.esunlibrary.jsonview.json.ViewNeedToBeRebuiltCaller
import com.renrorio.esunlibrary.util.extension.loge
import com.renrorio.esunlibrary.util.extension.logd
import com.renrorio.esunlibrary.util.extension.logw

/**
 * @description: json view 转成 view的build接口
 */
interface ViewInflateFactory {
    fun inflateView(
        context: Context,
        parent: View?,
        viewData: Any?,
        outerPayLoad: Any? = null,
        reInject: Boolean = false
    ): Result?
    fun inflateViewAsync(
        context: Context,
        parent: View?,
        viewData: Any?,
        outerPayLoad: Any? = null,
        reInject: Boolean = false,
        callback: ((result: Result?) -> Unit)? = null
    )

    companion object {
        // A null message falls back to a generic text, and a stack trace is printed only when a
        // throwable is given.
        var error: (String?, Throwable?) -> Unit = { s, throwable ->
            loge(s ?: "Unknown Error while inflating")
            throwable?.printStackTrace()
        }

        var warn: (String) -> Unit = { message ->
            logw(message)
        }

        var debug: (String) -> Unit = { message ->
            logd(message)
        }

        // Because this is a var, assigning it redirects every companion call that follows.
        var default: ViewInflateFactory = JsonViewInflateFactoryImpl()

        // Declares the exception for Java callers, since the default implementation may throw it.
        @Throws(ViewNeedToBeRebuiltCaller::class)
        fun inflateView(
            context: Context,
            parent: View?,
            viewData: Any?,
            outerPayLoad: Any? = null,
            reInject: Boolean = false
        ) = default.inflateView(context, parent, viewData, outerPayLoad, reInject)

        fun inflateViewAsync(
            context: Context,
            parent: View?,
            viewData: Any?,
            outerPayLoad: Any? = null,
            reInject: Boolean = false,
            callback: ((result: Result?) -> Unit)? = null
        ) = default.inflateViewAsync(context, parent, viewData, outerPayLoad, reInject, callback)

        // Returns whichever Result the succeeding call gives. An exception from the second
        // inflation is not caught.
        fun tryReInjectViewAndRebuild(
            context: Context,
            parent: View?,
            viewData: Any?,
            outerPayLoad: Any? = null,
            needRebuildCallback: () -> Unit
        ) = try {
            default.inflateView(context, parent, viewData, outerPayLoad, true)
        } catch (e: ViewNeedToBeRebuiltCaller) {
            // The callback runs before the second inflation, so the caller can reset the parent
            // first.
            needRebuildCallback()
            default.inflateView(context, parent, viewData, outerPayLoad, false)
        }
    }
}
