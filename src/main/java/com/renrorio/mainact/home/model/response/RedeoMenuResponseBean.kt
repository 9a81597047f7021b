/*
 * Describes a menu response made of one notice, a list of entry items and a list of metro items,
 * where each element of either list may be null. Every item carries the url it opens plus its
 * display text, and entries and metros also have an isEmpty flag that defaults to false. The
 * toString overrides build readable dumps; the outer one nests the item strings through the lists'
 * own toString.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.net.basic.BaseBean

class RedeoMenuResponseBean : BaseBean() {
    var notice: Notice? = null
    var entry: List<RedeoEntryResponseBean?>? = null
    var metro: List<RedeoMetroResponseBean?>? = null

    /**
     * * 首页所有内容JavaBean
     * 首页每一块从外到内，最基本的点击事件：地址url
     */
    class RedeoEntryResponseBean : BaseBean() {
        /**
         * text : 猜神生意经
         * name : 1
         */
        var url: String? = null
        var text: String? = null
        var name: String? = null
        var icon: String? = null

        var isEmpty = false
        /**
         * Prints url, text, name and icon but leaves out isEmpty.
         */
        override fun toString(): String {
            return "RedeoEntryResponseBean{" +
                    "url='" + url + '\'' +
                    ", text='" + text + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}'
        }
    }

    class Notice : BaseBean() {
        /**
         * text : 有奖百万，挑战至尊
         */
        var url: String? = null
        var text: String? = null
    }

    class RedeoMetroResponseBean : BaseBean() {
        /**
         * text2 : 我喜欢他
         * text1 : 奖池累计：
         * title : 理财精英
         */
        var text2: String? = null
        var text1: String? = null
        var url: String? = null
        var title: String? = null

        var isEmpty = false
        /**
         * Leaves out url and isEmpty, so two metros that differ only in their links print the
         * same.
         */
        override fun toString(): String {
            return "RedeoMetroResponseBean{" +
                    "text2='" + text2 + '\'' +
                    ", text1='" + text1 + '\'' +
                    ", title='" + title + '\'' +
                    '}'
        }
    }

    override fun toString(): String {
        return "RedeoMenuResponseBean{" +
                "entry=" + entry +
                ", notice='" + notice + '\'' +
                ", metro=" + metro +
                '}'
    }
}
