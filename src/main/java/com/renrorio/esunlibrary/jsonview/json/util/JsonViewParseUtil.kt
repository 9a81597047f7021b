/*
 * Reads the "mtype" and "child" entries of a layout map; the internal variants also remove the
 * entry from the map, which they treat as mutable.
 */
package com.renrorio.esunlibrary.jsonview.json.util

object JsonViewParseUtil {

    /**
     * 从map中 获取 唯一标识 mType
     */
    @Suppress("UNCHECKED_CAST")
    internal fun getViewAndRemove(map : Map<*,*>) : Any? = (map as MutableMap<Any?, Any?>).remove("mtype")
    fun getView(map : Map<*,*>) : Any? = map["mtype"]
    /**
     * 从map中 获取 子类简单布局信息 child
     */
    @Suppress("UNCHECKED_CAST")
    internal fun getChildViewAndRemove(map : Map<*,*>) : Any? = (map as MutableMap<Any?, Any?>).remove("child")
    fun getChildView(map : Map<*,*>) : Any? = map["child"]

}
