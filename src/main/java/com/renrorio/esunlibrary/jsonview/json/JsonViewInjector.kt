package com.renrorio.esunlibrary.jsonview.json

import android.view.View
import android.view.ViewGroup
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.view.IJsonView
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup

/**
 * Applies a JSON key-value map to a view, giving the parent group first claim on each key and the
 * view's own handlers the rest.
 */
object JsonViewInjector {
    //----------------------------------------------------------------------------------------------
    internal fun applyItemIntoView(
        key: String, value: Any?, view : IJsonView, parent: View?, params:ViewGroup.LayoutParams, bringBack: MutableMap<String, Any?>
    ){
        require(view is View)//you must provide at least view as a View or IJsonView

        if(value == null) return
        // Shared layout keys are settled here before the parent or view sees them; a true result
        // consumes the key.
        if(IJsonViewGroup.injectDefault(key,value,params,bringBack)) {
            return
        }
        // Stays false for values that are not String, List or Map, so such values fall through to
        // the view.
        var handleInViewGroup = false
        try {
            if(parent is IJsonViewGroup) {
                handleInViewGroup = when(value) {
                    is String -> parent.applyLayoutParametersWith(key,value,params,bringBack)
                    is List<*> -> parent.applyLayoutParametersWith(key,value,params,bringBack)
                    is Map<*,*> -> parent.applyLayoutParametersWith(key,value,params,bringBack)
                    else -> handleInViewGroup
                }
            }
        }catch (e: Exception){
            // A failing parent handler is logged and the key then goes on to the view, as if
            // unhandled.
            ViewInflateFactory.error("Error in applyLayoutParametersWith $key -> $value", e)
        }
        if(handleInViewGroup) return
        try {
            // Default view keys take priority over the view's own applyWith; a true result stops
            // further handling.
            if(IJsonView.injectDefault(view as View, key,value,bringBack)) {
                return
            }
            when(value){
                is String -> view.applyWith(key,value,bringBack)
                is List<*> -> view.applyWith(key,value,bringBack)
                is Map<*,*> -> view.applyWith(key,value,bringBack)
            }
        }catch (e : Exception){
            // Errors are logged per key, so one bad entry does not stop the remaining keys from
            // being applied.
            ViewInflateFactory.error("Error in inject into view ${view::class.simpleName} with $key -> $value", e)
        }


    }

    //private util functions
    //----------------------------------------------------------------------------------------------
    /** @param bringBack the map that view data to be store inside  */
    private fun notifyApplyFinish(
        parent: View?, view: View, params: ViewGroup.LayoutParams?, outerPayLoad: Any?, bringBack: MutableMap<String, Any?>
    ) {
        // Parent is told before the child, mirroring the order used in notifyApplyStart.
        try {
            ((parent as? IJsonViewGroup))?.applyFinish(view, params, bringBack)
            ((view as? IJsonView))?.applyFinish(outerPayLoad, bringBack)
        } catch (e: Exception) {
            ViewInflateFactory.error("Error in notify finish", e)
        }
    }


    /** @param data the map that need to be binded, if [data] is mutable , it will be used directly*/
    private fun notifyApplyStart(
        parent: View?, view: View, params: ViewGroup.LayoutParams?,
        data: MutableMap<String, Any?>, outerPayLoad: Any?, bringBack: MutableMap<String, Any?>,
    ) {
        try {
            // Default start handling sees the data map before either applyStart hook; it may read
            // or change the map that block later iterates.
            IJsonView.injectStart(parent,view,data)
            (parent as? IJsonViewGroup)?.applyStart(view, params, bringBack)
            (view as? IJsonView)?.applyStart(outerPayLoad, bringBack)
        } catch (e: Exception) {
            ViewInflateFactory.error("Error in notify start", e)
        }
    }

    /** will convert a non-mutable map from other source into a new map
     * @param [dataSrc] the original map object */
    private fun notifyApplyStartAndFinishScope(
        parent: View?, view: View, params: ViewGroup.LayoutParams?, dataSrc: Map<*, *>,
        outerPayLoad: Any?, bringBack: MutableMap<String, Any?>,
        block: (Map<String, Any?>) -> Unit
    ){
        // A mutable source map is used as is, so changes made during start are visible to block
        // and to the caller; otherwise a copy keeps insertion order.
        val data =  (dataSrc as? MutableMap<String,Any?>) ?: LinkedHashMap<String,Any?>().also { p->
            dataSrc.forEach {
                val key = it.key?.toString()
                val value = it.value
                // Entries with a null key are dropped; any other key becomes its toString form, so
                // two keys with the same text keep the later value.
                key?.let {
                    p[it] = value
                }
            }
        }
        notifyApplyStart(parent,view,params,data,outerPayLoad,bringBack)
        try{
            // Block errors are logged, not rethrown, so applyFinish still runs after applyStart.
            block(data)
        }catch (e : Exception){
            ViewInflateFactory.error("Error in notifyApplyStartAndFinishScope while calling block", e)
        }
        notifyApplyFinish(parent,view,params,outerPayLoad,bringBack)
    }


    //core function used to apply properties to view
    //----------------------------------------------------------------------------------------------
    /**
     * Apply JSON properties to an existing [view].
     *
     * This function is used to apply JSON properties to an already created [view].
     * It allows you to customize the appearance and behavior of the UI elements
     * based on the provided JSON representation.
     *
     * @param view The [IJsonView] instance to which JSON properties should be applied.
     *            If [parent] is an [IJsonViewGroup], its default layout parameters will be used
     *
     * @param parent The [View] that is the parent of [view], can be null
     *
     * @param keyValues The map of key-value(s) to be applied to the [view].
     * These key-value(s) define the properties of the [view]
     *
     * @param outerPayLoad Any additional payload that you want to pass to the view's
     * [IJsonView.applyStart] and [IJsonView.applyFinish]
     * For example, if the payload is a status code, you can customize the color
     * for each status code accordingly
     *
     * @param bringBack A [MutableMap] that can be used to store arbitrary data
     * during the application of properties. This data is propagated through
     * the [IJsonView.applyStart] , [IJsonView.applyWith] , [IJsonView.applyFinish]
     * and refers as dataBringBackFromView
     *
     * @param viewBinder binder that attaches [view] into its parent, called exactly once

     * @see [IJsonView.applyWith]
     */
    fun applyIntoView(
        view: IJsonView, parent : View?, keyValues: Map<*, *>, outerPayLoad: Any?,
        bringBack: MutableMap<String, Any?>, viewBinder: () -> Unit
    ) {
        require(view is View) //you must provide at least view as a View or IJsonView
        //----------------------------------------------------------------------------------------------
        //if [parent] is an [IJsonViewGroup]:
        //  [params] will be generated by [generateDefaultLayoutParams], [viewBinder] is called after applying properties
        //else:
        //  [params] will be taken by [View.getLayoutParams] after calling [viewBinder]
        //----------------------------------------------------------------------------------------------
        var bindIntoParent = false
        // Parent group params exist before binding, so layout keys can be applied before the view
        // is attached.
        var params: ViewGroup.LayoutParams? = (parent as? IJsonViewGroup)?.generateDefaultLayoutParams()
        if (params == null) {
            // Without group params the view is bound first, since the parent usually assigns
            // layout params when the view is added.
            viewBinder()
            bindIntoParent = true
            params = (view as View).layoutParams
        }
        if (params == null) {
            ViewInflateFactory.warn("unable to obtain layout parameter , child ${(view as View)::class.simpleName}${parent?.let { " , parent ${it::class.simpleName}"} ?: ""} , use default layout parameter instead")
            // Fallback when neither the group nor the binder gave params: wrap content in both
            // directions.
            params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Set before applying keys so handlers change this same params object.
        view.layoutParams = params
        notifyApplyStartAndFinishScope(parent,view,params,keyValues,outerPayLoad,bringBack) {
            it.forEach { (key, value) -> applyItemIntoView(key, value,view, parent, params!!,bringBack) }
        }
        //----------------------------------------------------------------------------------------------
        //after apply properties, if the binder has not been called yet, add view into its parent
        //----------------------------------------------------------------------------------------------
        if (!bindIntoParent) {
            // Group path: bound only after all keys are applied, so the binder runs exactly once
            // on either path.
            viewBinder()
        }
    }
}
