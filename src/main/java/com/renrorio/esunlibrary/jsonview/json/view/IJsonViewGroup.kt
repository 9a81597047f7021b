/*
 * Defines the contract for view groups built from JSON, plus hooks shared across the whole
 * process. During child inflation, the companion's inflateChildViewStart and
 * inflateChildViewFinish run every globally registered listener first, then the parent's own hook
 * of the same name. Each child layout-parameter key goes through injectDefault. Registered
 * interceptors get the first chance at it, and a built-in string handler covers margins, width and
 * height. The interface defaults do nothing or report a key as unhandled, so an implementer
 * overrides only what it needs.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewClassMapping
import com.renrorio.esunlibrary.jsonview.json.util.parseWidthHeightLayoutParameters
import com.renrorio.esunlibrary.jsonview.json.util.parseWidthHeightWithUnit
import com.renrorio.esunlibrary.util.extension.loge

/**
 * Type of the bringBack map passed through every hook and interceptor below; because it is
 * mutable, one step can leave values there for later steps to read.
 */
typealias MapAny = MutableMap<String, Any?>

interface IJsonViewGroup : IJsonView {

    // Per-child counterpart of applyFinish that also receives the child and its params; the
    // default is empty, and JsonConstraintLayout overrides it to call validate().
    fun applyFinish(child : View, layoutParams : ViewGroup.LayoutParams? ,bringBack : MapAny){

    }

    fun applyStart(child : View , layoutParams : ViewGroup.LayoutParams? , bringBack : MapAny){

    }

    override fun applyStart(obj: Any?, bringBack: MapAny) {
        super.applyStart(obj, bringBack)
    }

    override fun applyFinish(obj: Any?, bringBack: MapAny) {
        super.applyFinish(obj, bringBack)
    }

    // Implementers must expose the params object a child gets when none is supplied;
    // JsonConstraintLayout makes ViewGroup's protected version public to satisfy this.
    fun generateDefaultLayoutParams(): ViewGroup.LayoutParams

    @Throws(Exception::class)
    fun applyLayoutParametersWith(key: String, value: String, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny) : Boolean{
        return false
    }

    @Throws(Exception::class)
    fun applyLayoutParametersWith(key: String, value: List<*>, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny) : Boolean{
        return false
    }

    @Throws(Exception::class)
    fun applyLayoutParametersWith(key: String, value: Map<*, *>, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny) : Boolean{
        return false
    }

    fun reInjectCheckView(childIndex: Int): View? = null

    // The default builds the child from childName alone through JsonViewClassMapping, and a null
    // from the mapping is returned as is; parameters and payLoad are there for overrides.
    fun inflateChildView(context: Context, childName: String, parameters: Map<*, *>, payLoad: PayLoad?): View? {
        return JsonViewClassMapping.instantiateViewWithKey(context, childName)
    }

    fun inflateChildViewStart(childData: MutableList<Any?>, viewGroupContextPayLoad: PayLoad){

    }

    fun inflateChildViewFinish(childData: List<*> , viewGroupContextPayLoad: PayLoad){

    }

    // Mutable slot handed to both the start and finish hooks and listeners, so they can pass a
    // value of any type along.
    class PayLoad {
        var obj: Any? = null
    }

    companion object {

        /**
         * Ordered, process-wide interceptors that injectDefault consults before its built-in
         * handling.
         */
        private val sChildViewLayoutParametersInterceptor: MutableList<((key: String, value: Any, layoutParameters: ViewGroup.LayoutParams, bringBack: MapAny) -> Boolean )>
                = mutableListOf()

        /**
         * Listeners live for the whole process and run in registration order, so adding the same
         * lambda twice runs it twice.
         */
        fun addInflateChildViewStartListener(l: (View?, List<Any?>, PayLoad) -> Unit) : Boolean{
            return sInflateChildViewStartListener.add(l)
        }

        fun addInflateChildViewFinishListener(l: (View?, List<*>, PayLoad) -> Unit) : Boolean{
            return sInflateChildViewFinishListener.add(l)
        }

        fun addChildViewLayoutParametersInterceptor(interceptor: ((key: String, value: Any, layoutParameters: ViewGroup.LayoutParams, bringBack: MapAny) -> Boolean ) ){
            sChildViewLayoutParametersInterceptor.add(interceptor)
        }

        private val sInflateChildViewStartListener: MutableList<(View?, List<Any?>, PayLoad) -> Unit> = mutableListOf()

        private val sInflateChildViewFinishListener: MutableList<(View?, List<*>, PayLoad) -> Unit> = mutableListOf()


        /**
         * Global listeners see the parent and the raw child data before the parent's own hook. The
         * hook runs only when the parent is an IJsonViewGroup, so a null or plain parent gets the
         * listeners alone.
         */
        internal fun inflateChildViewStart(parent : View?,  childData: MutableList<Any?>, viewGroupContextPayLoad: PayLoad , bringBack: MapAny){
            sInflateChildViewStartListener.forEach {
                it.invoke(parent , childData , viewGroupContextPayLoad)
            }
            (parent as? IJsonViewGroup)?.inflateChildViewStart(childData, viewGroupContextPayLoad)
        }

        internal fun inflateChildViewFinish(parent : View? ,childData: List<*> , viewGroupContextPayLoad: PayLoad , bringBack: MapAny){
            sInflateChildViewFinishListener.forEach {
                it.invoke(parent , childData , viewGroupContextPayLoad)
            }
            (parent as? IJsonViewGroup)?.inflateChildViewFinish(childData, viewGroupContextPayLoad)
        }

        /**
         * 先交给拦截器处理，都未处理时再按值类型走默认设置
         */
        internal fun injectDefault(key: String, value: Any, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny): Boolean {
            return try {
                // any stops at the first interceptor that returns true, so later interceptors and
                // the built-in handling never see that key. Example: if the first of two
                // interceptors claims width, the second one is skipped.
                var handle = sChildViewLayoutParametersInterceptor.any {
                    it(key , value, layoutParams, bringBack)
                }
                // The value's runtime type picks a handler only when no interceptor claimed the
                // key; numbers, booleans and other types yield false.
                if (!handle) {
                    handle = when (value) {
                        is String -> injectDefaultWithString(key, value, layoutParams, bringBack)
                        is List<*> -> injectDefaultWithList(key, value, layoutParams, bringBack)
                        is Map<*, *> -> injectDefaultWithMap(key, value, layoutParams, bringBack)
                        else -> false
                    }
                }
               handle
            } catch (e: Exception) {
                loge("Error in inject default ${e.message}")
                false
            }
        }

        /**
         * 未实现，始终返回 false
         */
        private fun injectDefaultWithList(key: String, value: List<*>, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny): Boolean {
            return false
        }

        /**
         * 未实现，始终返回 false
         */
        private fun injectDefaultWithMap(key: String, value: Map<*, *>, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny): Boolean {
            return false
        }

        /**
         * 关于LayoutParams的默认设置
         */
        private fun injectDefaultWithString(key: String, value: String, layoutParams: ViewGroup.LayoutParams, bringBack: MapAny): Boolean {
            // Margin keys return true even when the params are not MarginLayoutParams, which
            // counts the key as handled with no field changed. width and height use
            // parseWidthHeightLayoutParameters, a different parser from the one the margins use.
            // Unknown keys give false.
            return when (key) {
                "left_margin" -> {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.leftMargin = value.parseWidthHeightWithUnit()
                    }
                    true
                }
                "right_margin" -> {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.rightMargin = value.parseWidthHeightWithUnit()
                    }
                    true
                }
                "top_margin" -> {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.topMargin = value.parseWidthHeightWithUnit()
                    }
                    true
                }
                "bottom_margin" -> {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.bottomMargin = value.parseWidthHeightWithUnit()
                    }
                    true
                }
                "width" -> {
                    layoutParams.width = value.parseWidthHeightLayoutParameters()
                    true
                }
                "height" -> {
                    layoutParams.height = value.parseWidthHeightLayoutParameters()
                    true
                }
                else -> false
            }
        }
    }

}
