/*
 * Turns view data (a Map, a List, or text that parses as a JSON object or array) into views
 * through JsonViewDeserializer, either on the calling thread or on an IO thread with results
 * handed back on the main thread. inflateViewInternal normalizes the data and times the parse.
 * inflateViewAsync passes the parent to the parser only for List data; for any other data it binds
 * the detached result into the parent afterwards on the main thread via JsonViewInjector. With
 * reInject, a main-thread rebuild runs before the IO step.
 */
package com.renrorio.esunlibrary.jsonview.json

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.parser.JsonViewDeserializer
import com.renrorio.esunlibrary.jsonview.json.view.IJsonView
import com.renrorio.esunlibrary.util.future.Future
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.util.log.LogUtil

/**
 * des: 传入jsonString 解析成控件
 **/
class JsonViewInflateFactoryImpl : ViewInflateFactory {

    private fun attachToParentReturnFromOtherThread(
        parent: View?,
        ret: ResultInternal?,
        outerPayLoad: Any?,
        reInject: Boolean
    ) {
        val view = ret?.view
        val data = ret?.rowData
        // Binding happens only when the parent is a ViewGroup, a view was built and its row data
        // is a Map; in every other case the parent is left untouched.
        if (parent is ViewGroup && view != null && data is Map<*, *>) {
            // Old children are cleared first, and addView runs inside the injector callback, so
            // the parent ends up holding only the new view, added after its data was applied.
            parent.removeAllViews()
            // The cast throws ClassCastException if the built view does not implement IJsonView.
            JsonViewInjector.applyIntoView(view as IJsonView, parent, data, outerPayLoad, ret.dataBringBackFromView) {
                parent.addView(view)
            }
        }
    }

    private fun inflateViewInternal(
        context: Context,
        parent: View?,
        viewData: Any?,
        outerPayLoad: Any?,
        reInject: Boolean = false
    ): ResultInternal? {

        // Map and List pass through as they are; anything else, including null (which becomes the
        // text "null"), is tried as a JSON object and then as a JSON array, with parse exceptions
        // swallowed by runCatching.
        val inflated: Any? =
            //传入的viewData已经是过数据且类型为fastJson可以解析的类型
            viewData as? Map<*, *> ?: (viewData as? List<*>)
            ?: viewData.toString().let {
                //字符串是否是json
                //尝试使用fastJson过数据
                kotlin.runCatching { JSON.parseObject(it) }.getOrNull() ?: kotlin.runCatching { JSON.parseArray(it) }
                    .getOrNull() ?: run {
                        // When both parses fail, the error is logged and null is still handed to
                        // the deserializer.
                        ViewInflateFactory.error("neither view data is Map nor List , skip parsing , view data : $viewData", null)
                        null
                    }
            }
        val startTime = System.currentTimeMillis()
        val inflateResult = JsonViewDeserializer.parse(context, parent, inflated, reInject, outerPayLoad)
        // Only the deserializer call is timed; normalizing the data is excluded.
        val inflateTime = System.currentTimeMillis() - startTime
        ViewInflateFactory.debug.invoke(
            """inflate in $inflateTime ms
            | parent   -> $parent
            | reInject -> $reInject
            | result   -> "$inflateResult"
        | thread   -> ${Thread.currentThread().name}""".trimMargin()
        )
        return inflateResult
    }

    /**
     * Applies the same Map, List, object-then-array order as the inline code in
     * inflateViewInternal.
     */
    private fun transformDataIntoListOrMap(viewData: Any?): Any? {
        return viewData as? Map<*, *> ?: (viewData as? List<*>)
        ?: viewData.toString().let {
            //字符串是否是json
            val dataObject = kotlin.runCatching { JSON.parseObject(it) }.getOrNull()
            if (dataObject == null) {
                kotlin.runCatching { JSON.parseArray(it) }.getOrNull() ?: run {
                    ViewInflateFactory.error("neither view data is Map nor List , skip parsing , view data : $viewData", null)
                    null
                }
            } else dataObject
        }
    }

    override fun inflateView(context: Context, parent: View?, viewData: Any?, outerPayLoad: Any?, reInject: Boolean): Result? {
        // Runs entirely on the caller's thread and returns the parse result unchanged.
        return inflateViewInternal(context, parent, viewData, outerPayLoad, reInject)
    }

    override fun inflateViewAsync(
        context: Context,
        parent: View?,
        viewData: Any?,
        outerPayLoad: Any?,
        reInject: Boolean,
        callback: ((Result?) -> Unit)?
    ) {
        // List data is parsed straight into the parent on the IO thread, so this is the only case
        // where the parent is touched off the main thread.
        val attachToParent = viewData is List<*>
        // An already attached parent is refused for List data, and the callback receives null.
        if (attachToParent && parent != null && ViewCompat.isAttachedToWindow(parent)) {
            ViewInflateFactory.error("View $parent has attached to parent and trying to attach into it , a CallFromWrongThreadException will be thrown, skip parsing", null)
            callback?.invoke(null)
            return
        }

        val attachedParent: View? = when (attachToParent) {
            true -> parent
            false -> null
        }

        future<Future.WhenIo> {
            //需要重新注入时先在主线程重建
            val beforeBlockRebuild = reInject.takeIf { it }
                ?.let {
                    // The rebuild result goes to the callback, then the generic Exception ends
                    // this block abnormally. Only a caught ViewNeedToBeRebuiltCaller lets it
                    // finish normally.
                    main(catch = Future.OperationAfterException.INTERRUPT_ON_EXCEPTION) {
                        try {
                            callback?.invoke(inflateViewInternal(context, parent, viewData, outerPayLoad, true))
                            //不往下运行
                            throw Exception("rebuild completed , abort building")
                        } catch (caller: ViewNeedToBeRebuiltCaller) {
                            LogUtil.d(JsonViewInflateFactoryImpl::class.java.simpleName, "viewNeedToBeRebuilt enter")
                        }
                    }
                }
                ?: `null`(Future.OperationAfterException.INTERRUPT_ON_EXCEPTION)
            (beforeBlockRebuild)
                .io {
                    //仅当 viewData 为 List 时直接挂载到 parent
                    inflateViewInternal(context, attachedParent, viewData, outerPayLoad, false)
                }.main {
                    //完成构建，回调数据
                    if (!attachToParent) {
                        // Map or JSON-text results were built without a parent, so here they are
                        // injected and added on the main thread.
                        attachToParentReturnFromOtherThread(parent, it, outerPayLoad, reInject)
                    }
                    // The callback receives the IO result whether or not it was attached here.
                    callback?.invoke(it)
                }
        }
    }
}
