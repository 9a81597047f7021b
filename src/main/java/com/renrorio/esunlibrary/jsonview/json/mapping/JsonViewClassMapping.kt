/*
 * Maps string tags to IJsonView classes and builds View instances from them by reflection.
 * sMappingCache starts with six built-in tags, and addOrReplaceMapping can add more at runtime.
 * findViewWithKey looks a tag up, and instantiateViewWithKey passes that class to the private
 * newInstance extension, which calls its one-Context constructor and casts the result to View.
 * Every insertion goes through CheckSuperClassOfViewHashMap.put, so only View subclasses can be
 * registered.
 */
package com.renrorio.esunlibrary.jsonview.json.mapping

import android.content.Context
import android.view.View
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewConstantMapping.MAPPING_CONSTRAINT_LAYOUT
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewConstantMapping.MAPPING_FRAME_LAYOUT
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewConstantMapping.MAPPING_LINEAR_LAYOUT
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewConstantMapping.MAPPING_RELATIVE_LAYOUT
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewConstantMapping.MAPPING_TEXT_VIEW
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewConstantMapping.MAPPING_VIEW
import com.renrorio.esunlibrary.jsonview.json.view.IJsonView
import com.renrorio.esunlibrary.jsonview.json.view.JsonConstraintLayout
import com.renrorio.esunlibrary.jsonview.json.view.JsonFrameLayout
import com.renrorio.esunlibrary.jsonview.json.view.JsonLinearLayout
import com.renrorio.esunlibrary.jsonview.json.view.JsonRelativeLayout
import com.renrorio.esunlibrary.jsonview.json.view.JsonTextView
import com.renrorio.esunlibrary.jsonview.json.view.JsonView
import com.renrorio.esunlibrary.util.extension.isSubClassOf
import com.renrorio.esunlibrary.util.extension.loge
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

/**
 * 根据key定义，获取对应 JsonClass
 */
object JsonViewClassMapping {


    /**
     * The puts inside apply use the checked put as well, so a default class that was not a View
     * would throw while the object initializes.
     */
    private val sMappingCache =
        CheckSuperClassOfViewHashMap().apply {
            put(MAPPING_FRAME_LAYOUT, JsonFrameLayout::class)
            put(MAPPING_LINEAR_LAYOUT, JsonLinearLayout::class)
            put(MAPPING_RELATIVE_LAYOUT, JsonRelativeLayout::class)
            put(MAPPING_CONSTRAINT_LAYOUT, JsonConstraintLayout::class)
            put(MAPPING_TEXT_VIEW, JsonTextView::class)
            put(MAPPING_VIEW, JsonView::class)
        }

    /**
     * 添加新的标识符
     */
    @JvmStatic
    fun addOrReplaceMapping(name: String, clazz: KClass<out IJsonView>) {
        // Indexed assignment calls the overridden put, so a non-View class throws
        // IllegalArgumentException here. An existing tag is overwritten without notice.
        sMappingCache[name] = clazz
    }

    /**
     * 使用只接收一个 Context 参数的构造方法实例化
     */
    private fun KClass<out IJsonView>.newInstance(context: Context): IJsonView? =
        constructors.firstOrNull { Context::class == it.parameters.singleOrNull()?.type?.classifier }
            ?.call(context)

    /**
     * 根据key, 获取对应的类
     * @param key 对应的标识符
     */
    fun findViewWithKey(key: String?): KClass<out IJsonView>? {
        // Lookup is an exact, case-sensitive match: "FrameLayout" misses, while "framelayout"
        // finds JsonFrameLayout. A null key also misses, because put only accepts non-null keys.
        val jsonViewKClass = sMappingCache[key]
        if (jsonViewKClass == null) loge("Unable to find json view with key -> $key")
        return jsonViewKClass
    }

    /**
     * 根据key, 获取实例化的对象
     * @param context
     * @param key 对应的标识符
     */
    fun instantiateViewWithKey(context: Context, key: String?): View? {
        // Returns null when the tag is unknown or the class has no constructor whose only
        // parameter is a Context. Anything thrown by that constructor propagates out of call.
        return findViewWithKey(key)?.newInstance(context)?.let { it as? View }
    }


    class CheckSuperClassOfViewHashMap :
        HashMap<String, KClass<out IJsonView>>() {

        /**
         * This is the single gate for entries, including the initial six. Only a failing check
         * blocks storage, and super.put returns the class previously held under the key, or null.
         */
        override fun put(key: String, value: KClass<out IJsonView>): KClass<out IJsonView>? =
            if (value.java.isSubClassOf(View::class.java)) {
                super.put(key, value)
            } else {
                throw IllegalArgumentException(StringBuilder("class ").append(value.qualifiedName).append(" is not subclass of ").append(View::class.qualifiedName).toString())
            }

    }
}
