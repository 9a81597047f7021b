/*
 * Converts map data into typed beans by reading the list under the items key, either directly or
 * inside a content map. Each item is turned into a fastjson JSON value and then into T, and items
 * that fail to convert are dropped. flatMapContentIntoBean instead builds each T with a
 * no-argument constructor and lets the caller copy every key and value into it.
 */
package com.renrorio.util.view.jsonview

import com.alibaba.fastjson.JSON

object EsunJsonMappingUtil {
    inline fun <reified T : Any> mapItemToJavaObject(any: Any?): T? {
        // Returns null when any is null or converts to something other than a JSON object or
        // array, such as a plain number or string.
        return (JSON.toJSON(any) as? JSON)?.let { JSON.toJavaObject(it, T::class.java) }
    }

    inline fun <reified T : Any> extractContentAndMapToBean(data: Map<*, *>?): List<T> {
        val result = arrayListOf<T>()
        data?.let {
            // Missing data, a missing or non-map content entry, or a missing items list all yield
            // an empty list, never null.
            val content = it["content"] as? Map<*, *>
            content?.let {
                getItemsFromContent(content)?.let {
                    it.forEach {
                        val any: T? = (JSON.toJSON(it) as? JSON)?.let { JSON.toJavaObject(it, T::class.java) }
                        if (any != null) {
                            result.add(any)
                        }
                    }
                }
            }
        }
        return result
    }


    inline fun <reified T : Any> mapContentToBean(data: Map<*, *>?): List<T> {

        return ArrayList<T>().apply {
            if (data == null) return@apply

            getItemsFromContent(data)?.forEach {
                val innerItem: T? = (JSON.toJSON(it) as? JSON)?.let { JSON.toJavaObject(it, T::class.java) }
                if (innerItem != null) {
                    add(innerItem)
                }
            }
        }

    }

    /**
     * Public inline functions may call only public members or internal members marked
     * PublishedApi, so this annotation lets the reified helpers above use this function.
     */
    @PublishedApi
    internal fun getItemsFromContent(map: Map<*, *>): List<*>? {
        return (map as? Map<*, *>)?.get("items") as? List<*>
    }



    @Throws(NoSuchMethodException::class)
    inline fun <reified T : Any> flatMapContentIntoBean(data: Map<*, *>, flatMap: (T, String,Any?) -> Unit): List<T> {
        return ArrayList<T>().apply {
            getItemsFromContent(data)?.forEach {
               // Only a constructor with zero declared parameters matches, so one whose parameters
               // all have defaults is skipped; if none matches, the whole call throws.
               val innerItem = T::class.constructors
                   .firstOrNull { it.parameters.isEmpty() }
                   ?.call() ?: throw NoSuchMethodException("please make sure class ${T::class.simpleName} has public , no arguments constructor")
                (it as? Map<*, *>)?.entries?.forEach {
                    flatMap(innerItem, it.key.toString(), it.value)
                }
                add(innerItem)
            }
        }
    }
}

/*
* item:
*   item attribution
*   item attribution 2
*   ...
*
* item 2:
*   ...
*
* ...
* */
