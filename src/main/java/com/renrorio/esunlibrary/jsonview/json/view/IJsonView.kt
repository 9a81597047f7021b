/*
 * Defines the interface through which a view built from a JSON description receives its
 * attributes. applyWith has one overload each for string, list and map values, and applyStart and
 * applyFinish take an outer payload; all five have empty default bodies, so implementers override
 * only what they need. The companion keeps global lists of interceptors and start modifiers.
 * injectDefault applies common View attributes such as id, padding, elevation and background
 * color. It first lets each registered interceptor claim a key, then dispatches on the value's
 * type; a true result means the key was handled, and any exception is reported through
 * ViewInflateFactory.error and yields false.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.util.parseOverScroll
import com.renrorio.esunlibrary.jsonview.json.util.parseVisibility
import com.renrorio.esunlibrary.jsonview.json.util.parseWidthHeightWithUnit

/**
 * json描述View的抽象接口实现
 */
interface IJsonView {

    @Throws(Exception::class)
    fun applyWith(key : String, value : String, bringBack : MutableMap<String, Any?>){

    }

    @Throws(Exception::class)
    fun applyWith(key : String, list : List<*>, bringBack : MutableMap<String, Any?>){

    }

    @Throws(Exception::class)
    fun applyWith(key : String, map : Map<*,*>, bringBack : MutableMap<String, Any?>){

    }

    fun applyStart(outerPayLoad : Any? , bringBack : MutableMap<String, Any?>){

    }

    fun applyFinish(outerPayLoad : Any? ,  bringBack : MutableMap<String, Any?>){

    }

    companion object{

        /**
         * One process-wide list shared by every view; interceptors run in the order added, and the
         * first one returning true stops the rest and skips the default handling.
         */
        private val sInterceptor = mutableListOf<(View, String, Any, MutableMap<String, Any?>)->Boolean>()

        /**
         * 为通用的默认注入添加拦截器
         */
        fun addInjectItemInterceptor(interceptor : (View, String, Any, MutableMap<String, Any?>)->Boolean ){
            sInterceptor.add(interceptor)
        }

        private val sInjectStartModifier = mutableListOf<(View?, View, MutableMap<String, Any?>)->Unit>()

        fun addInjectStartModifier(l : (View?, View, MutableMap<String, Any?>)->Unit){
            sInjectStartModifier.add(l)
        }

        /**
         * 默认通用的view注入
         * TODO::解析所有列表的能力？？？
         *
         */
        internal fun injectDefault(view : View, key : String, value : Any, bringBack : MutableMap<String, Any?>) : Boolean{
            try {
                if(sInterceptor.any { interceptor -> interceptor(view, key, value, bringBack) }){
                    return true
                }
                // Values of any other type, such as numbers or booleans, are not handled and give
                // false.
                return when(value){
                    is String -> injectDefaultWithString(view, key, value, bringBack)
                    is List<*> -> injectDefaultWithList(view, key, value, bringBack)
                    is Map<*, *> -> injectDefaultWithMap(view, key, value, bringBack)
                    else -> false
                }
            }catch (e: Exception){
                // Failures from interceptors and from parsing, such as a bad color or number, are
                // reported here instead of thrown, and the key counts as unhandled.
                ViewInflateFactory.error.invoke("Error in inject default key -> $key , value -> $value", e)
            }
            return false
        }

        /**
         * Each registered modifier runs in the order added, with the parent (which may be null),
         * the child and its attribute map.
         */
        internal fun injectStart(parent : View?, child : View, map : MutableMap<String, Any?>){
            sInjectStartModifier.forEach {
                it.invoke(parent, child, map)
            }

        }


        private fun injectDefaultWithString(view : View, key : String, value : String, outPayLoad : MutableMap<String, Any?>) : Boolean{
            when(key){
                "id" -> {
                    // The value must be a decimal integer string: "12" sets id 12, while a name
                    // such as "title" throws and is reported by injectDefault.
                    view.id = value.toInt()
                    return true
                }
                "scroll_bar" -> {
                    // One value drives both scrollbars; anything but "true", "visible" or "yes"
                    // disables them.
                    val scrollBar = value.parseVisibility()
                    view.isVerticalScrollBarEnabled = scrollBar
                    view.isHorizontalScrollBarEnabled = scrollBar
                    return true
                }
                "over_scroll" -> {
                    view.overScrollMode = value.parseOverScroll()
                    return true
                }
                "elevation" -> {
                    // Below Lollipop nothing is applied, yet the key is still reported as handled.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        // A bounds outline is set only when the view has none, so the elevation
                        // can cast a shadow; an existing provider is kept.
                        if(view.outlineProvider == null){
                            view.outlineProvider = ViewOutlineProvider.BOUNDS
                        }
                        // Units follow parseWidthHeightWithUnit, so "4dp" is converted while "4"
                        // or "4px" is taken as pixels.
                        val elevation = value.parseWidthHeightWithUnit()
                        view.elevation = elevation.toFloat()
                    }
                    return true
                }
                "background_color" -> {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on others.
                    view.setBackgroundColor(Color.parseColor(value))
                    return true
                }
                "left_padding" -> {
                    // Each padding key replaces one side and keeps the other three as currently
                    // set, so the four keys can arrive in any order.
                    val left = value.parseWidthHeightWithUnit()
                    view.setPadding(
                        left,
                        view.paddingTop,
                        view.paddingRight,
                        view.paddingBottom
                    )
                    return true
                }
                "right_padding" -> {
                    val right = value.parseWidthHeightWithUnit()
                    view.setPadding(
                        view.paddingLeft,
                        view.paddingTop,
                        right,
                        view.paddingBottom
                    )
                    return true
                }
                "top_padding" -> {
                    val top = value.parseWidthHeightWithUnit()
                    view.setPadding(
                        view.paddingLeft,
                        top,
                        view.paddingRight,
                        view.paddingBottom
                    )
                    return true
                }
                "bottom_padding" -> {
                    val bottom = value.parseWidthHeightWithUnit()
                    view.setPadding(
                        view.paddingLeft,
                        view.paddingTop,
                        view.paddingRight,
                        bottom
                    )
                    return true
                }
                "min_width" -> {
                    view.minimumWidth = value.parseWidthHeightWithUnit()
                    return true
                }
                "min_height" -> {
                    view.minimumHeight = value.parseWidthHeightWithUnit()
                    return true
                }
            }
            return false//具体view对应的属性实现的默认注入
        }

        private fun injectDefaultWithList(view : View, key : String, value : List<*>, outPayLoad : MutableMap<String, Any?>) : Boolean{
            // List and map values are never handled by default, so here only an interceptor can
            // claim them.
            return false//具体view对应的属性实现
        }

        private fun injectDefaultWithMap(view : View, key : String, value : Map<*,*>, outPayLoad : MutableMap<String, Any?>) : Boolean{
            return false//具体view对应的属性实现
        }
    }
}
