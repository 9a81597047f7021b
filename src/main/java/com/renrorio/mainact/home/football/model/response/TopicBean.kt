/*
 * Holds one topic record as mutable, nullable fields, nearly all strings, on top of BaseBean, plus
 * a nested bean for the targets object. Both classes override toString to print their field
 * values.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class TopicBean : BaseBean() {
    var title: String? = null
    var paytype: String? = null
    var ls: String? = null
    var nickname: String? = null
    var hits: String? = null
    var publishtime: String? = null
    var headimg: String? = null
    var ispay: String? = null
    var touch_url: String? = null
    var aid: String? = null
    var expert_url: String? = null
    var threehitrate: String? = null
    /**
     * Nested object holding three figures kept as strings; stays null unless set.
     */
    var targets: TagetBean? = null
    var canpublic: String? = null
    var ggtype: String? = null
    var isbd: String? = null
    var paymoney: String? = null
    var result: String? = null

    class TagetBean : BaseBean() {
        override fun toString(): String {
            return "TagetBean(maxrednum=$maxrednum, threereturnrate=$threereturnrate, tenprojecthits=$tenprojecthits)"
        }

        var maxrednum: String? = null
        var threereturnrate: String? = null
        var tenprojecthits: String? = null

    }

    var resultcontent: String? = null
    var isgg: String? = null
    /**
     * Only field with a non-null default: it starts as an empty string, where every other field
     * starts as null.
     */
    var ggtypename: String? = ""
    var articletype: String? = null
    var ispublic: String? = null
    /**
     * Arrays are printed with contentToString below so their elements appear, and a null array
     * prints as null.
     */
    var targetsnew: Array<String>? = null
    var tags: Array<String>? = null

    /**
     * Neither ggtypename nor articletype appears in this string.
     */
    override fun toString(): String {
        return "TopicBean(title=$title, paytype=$paytype, ls=$ls, nickname=$nickname, hits=$hits, publishtime=$publishtime, headimg=$headimg, ispay=$ispay, touch_url=$touch_url, aid=$aid, expert_url=$expert_url, threehitrate=$threehitrate, targets=$targets, canpublic=$canpublic, ggtype=$ggtype, isbd=$isbd, paymoney=$paymoney, result=$result, resultcontent=$resultcontent, isgg=$isgg, ispublic=$ispublic, targetsnew=${targetsnew?.contentToString()}, tags=${tags?.contentToString()})"
    }
}
