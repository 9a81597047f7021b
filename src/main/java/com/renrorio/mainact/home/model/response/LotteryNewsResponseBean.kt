/*
 * Represents one lottery news item whose fields all stay strings, with photos holding a JSON array
 * in text form. The photos_2 property parses that text with fastjson into a String array on each
 * read. The int setters convert numbers to strings so callers can assign numeric ids and types.
 */
package com.renrorio.mainact.home.model.response

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.renrorio.net.basic.BaseBean

class LotteryNewsResponseBean : BaseBean() {
    /**
     * id : 10575
     * type : 16
     * type_name : 头条
     * index : 0
     * ispay : 2
     * isdownload :
     * num : 201903294
     * subtitle :
     */
    var id: String? = null
    var type: String? = null
    var type_name: String? = null
    var index: String? = null
    var ispay: String? = null
    var title: String? = null
    var url: String? = null
    var photos: String? = null
    var isdownload: String? = null
    var num: String? = null
    var subtitle: String? = null
    var real_time: String? = null
    var time: String? = null

    var isEmpty = false
    val photos_2: Array<String?>?
        get() {
            return try {
                // The text is parsed again on every access, for example ["a","b"] gives a
                // two-element array; a null or malformed photos value ends in the catch, which
                // prints the error and returns null.
                val json: JSONArray = JSON.parseArray(photos)
                val temp =
                    arrayOfNulls<String>(json.size)
                for (i in temp.indices) {
                    temp[i] = json.getString(i)
                }
                temp
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    /**
     * 以 int 设置 id
     * @param id
     */
    fun setId(id: Int) {
        this.id = id.toString() + ""
    }

    /**
     * 以 int 设置 type
     * @param type
     */
    fun setType(type: Int) {
        this.type = type.toString() + ""
    }
}
