/*
 * Inflates or re-injects a JSON array of child view descriptions into a parent view. parse
 * requires a parent and starts a fresh bringBack map. parseChild is also called by the map
 * deserializer for nested children. It hands each map element, with its index and a shared
 * PayLoad, to a JsonViewMapDeserializerImpl and reports non-map elements. The IJsonViewGroup start
 * and finish hooks bracket the whole loop, so the parent receives the full child list before and
 * after inflation.
 */
package com.renrorio.esunlibrary.jsonview.json.parser

import android.content.Context
import android.view.View
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.ResultInternal
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import java.util.Collections

class JsonViewListDeserializerImpl(private val list: List<*>, private val reInject: Boolean) :
    JsonViewDeserializer() {

    /**
     * A copy of the input list; the finish hook receives it wrapped read-only so it cannot modify
     * the list.
     */
    private val mList = ArrayList<Any?>(list)

    private fun inflateChildViewStartAndEndScope(
        parent: View,
        viewGroupContextPayLoad: IJsonViewGroup.PayLoad,
        bringBack: MutableMap<String, Any?>,
        block: () -> Unit
    ) {
        IJsonViewGroup.inflateChildViewStart(parent, mList, viewGroupContextPayLoad, bringBack)
        // Exceptions from the block are printed, not rethrown, so the finish hook always runs once
        // the start hook has been called.
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        IJsonViewGroup.inflateChildViewFinish(
            parent,
            Collections.unmodifiableList(mList),
            viewGroupContextPayLoad,
            bringBack
        )
    }

    override fun parse(context: Context, parent: View?, outerPayLoad: Any?): ResultInternal? {
        if (parent != null) {
            return parseChild(context, parent, outerPayLoad, LinkedHashMap())
        } else {
            ViewInflateFactory.error("attempt parse child view without parent , skipping", null)
            return null
        }
    }

    fun parseChild(
        context: Context,
        parent: View,
        outerPayLoad: Any?,
        bringBack: MutableMap<String, Any?>
    ): ResultInternal? {
        // An empty list returns null before either hook is called, so the parent sees no start or
        // finish.
        if (mList.isEmpty()) {
            return null
        }

        // The same PayLoad instance goes to the start hook, to every child, and to the finish
        // hook.
        val viewGroupContextPayLoad = IJsonViewGroup.PayLoad()

        inflateChildViewStartAndEndScope(parent, viewGroupContextPayLoad, bringBack) {
            mList.forEachIndexed { index, obj ->
                when (obj) {
                    is Map<*, *> -> try {
                        // The index is the element's position in this list, which re-injection
                        // uses to find the existing child view; non-map elements still take up an
                        // index.
                        JsonViewMapDeserializerImpl(obj, reInject)
                            .parseWithPayLoad(
                                context, parent, index, viewGroupContextPayLoad,
                                outerPayLoad, bringBack
                            )
                    } catch (e: Exception) {
                        ViewInflateFactory.error("Error in inflate child $obj", e)
                    }
                    else -> ViewInflateFactory.error("Error while parse single child view with a not json object", null)
                }
            }
        }
        // The result has no view and carries the original list and the bringBack map shared with
        // all children.
        return ResultInternal(null, list, bringBack)
    }
}
