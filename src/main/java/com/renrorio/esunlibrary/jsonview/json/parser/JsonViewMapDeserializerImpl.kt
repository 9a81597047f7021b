/*
 * Builds or reuses one view from a JSON object description, then recurses into its children. The
 * view key and the child list are removed from a copy of the map first, so only the remaining
 * entries reach the inflater and JsonViewInjector. Without reInject, a new view is created, by the
 * parent if it is an IJsonViewGroup or otherwise from the class mapping, and is added to a
 * ViewGroup parent. With reInject, the existing child at the same index is taken and must have
 * exactly the mapped class. Nested lists go through JsonViewListDeserializerImpl with the same
 * bringBack map.
 */
package com.renrorio.esunlibrary.jsonview.json.parser

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.JsonViewInjector
import com.renrorio.esunlibrary.jsonview.json.ResultInternal
import com.renrorio.esunlibrary.jsonview.json.ViewNeedToBeRebuiltCaller
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewClassMapping
import com.renrorio.esunlibrary.jsonview.json.util.JsonViewParseUtil
import com.renrorio.esunlibrary.jsonview.json.view.IJsonView
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup

class JsonViewMapDeserializerImpl(private val map: Map<*, *>, private val reInject: Boolean) :
    JsonViewDeserializer() {

    /**
     * A mutable copy, so keys can be removed without touching the caller's map; the result still
     * returns the original map.
     */
    private val mMap = LinkedHashMap<Any?, Any?>(map)

    private fun checkView(childViewMediaType: String?, childView: View?): Boolean {
        if (childViewMediaType != null && childView != null) {
            // This is true only when the mapped class equals the view's runtime class exactly; a
            // subclass of the mapped class does not match.
            val clazz = JsonViewClassMapping.findViewWithKey(childViewMediaType)
            return clazz == childView::class
        }
        return false
    }

    override fun parse(context: Context, parent: View?, outerPayLoad: Any?): ResultInternal? {
        // A top-level object is treated as child index 0, with no group PayLoad and a fresh
        // bringBack map.
        return parseWithPayLoad(
            context,
            parent,
            0,
            null,
            outerPayLoad,
            LinkedHashMap()
        )
    }

    fun parseWithPayLoad(
        context: Context,
        parent: View?,
        childIndex: Int,
        payLoad: IJsonViewGroup.PayLoad?,
        outerPayLoad: Any?,
        bringBack: MutableMap<String, Any?>
    ): ResultInternal? {
        // These removals happen before inflation and injection, so the view and children entries
        // are not passed on with the attributes.
        val mediaType = JsonViewParseUtil.getViewAndRemove(mMap).toString()
        val childViewListMediaTypes = JsonViewParseUtil.getChildViewAndRemove(mMap)
        val childView: View? = if (reInject) {
            // An IJsonViewGroup decides which child matches the index; other ViewGroups use
            // getChildAt, and a parent that is not a group yields null.
            val childViewAtIndex = if (parent is IJsonViewGroup) {
                parent.reInjectCheckView(childIndex)
            } else (parent as? ViewGroup)?.getChildAt(childIndex)

            // A missing or mismatched view stops re-injection through ViewNeedToBeRebuiltCaller,
            // so the caller can rebuild the subtree.
            if (childViewAtIndex == null || !checkView(mediaType, childViewAtIndex)) {
                // 通知使用方销毁子view树
                ViewNeedToBeRebuiltCaller.`throw`("view $childViewAtIndex not match with media type $mediaType , rebuild")
            }
            childViewAtIndex
        } else {
            if (parent is IJsonViewGroup) parent.inflateChildView(
                context,
                mediaType,
                mMap,
                payLoad
            ) else {
                JsonViewClassMapping.instantiateViewWithKey(context, mediaType)
            }
        }

        var result: ResultInternal? = null

        // If no view was produced, nothing is injected and null is returned.
        childView?.let { view ->
            require(view is IJsonView)

            JsonViewInjector.applyIntoView(
                view,
                parent,
                mMap,
                outerPayLoad,
                bringBack
            ) {
                // Attaching happens inside the injector's callback and only during inflation into
                // a ViewGroup; reused views keep their place, and a view that already has a parent
                // is left there with a warning.
                if (!reInject && parent is ViewGroup) {
                    if (view.parent == null) {
                        parent.addView(view)
                    } else {
                        ViewInflateFactory.warn("view $view already attach to parent , ignore")
                    }
                }
            }

            // Children are parsed after this view is injected, with this view as their parent, so
            // their indexes start again at zero.
            if (childViewListMediaTypes != null) {
                if (view is ViewGroup) {
                    when (childViewListMediaTypes) {
                        is List<*> -> JsonViewListDeserializerImpl(
                            childViewListMediaTypes,
                            reInject
                        ).parseChild(context, view, outerPayLoad, bringBack)
                        else -> ViewInflateFactory.error("Error while parse sub views with a not json array", null)
                    }
                } else {
                    ViewInflateFactory.error("Error while trying inflate child view into a not view group", null)
                }
            }

            // The result pairs the view with the original map, which still contains the removed
            // keys.
            result = ResultInternal(view, map, bringBack)
        }

        return result
    }
}
