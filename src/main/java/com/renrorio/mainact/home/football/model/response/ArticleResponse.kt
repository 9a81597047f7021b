/*
 * Article data for a fixture page: this fixture's articles, other articles, a refresh frequency, a
 * total count and the active sort order, plus the sort options to choose from in orderinfo.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class ArticleResponse : BaseBean() {

    var isrecommend : String? = null
    /**
     * 本场赛事文章
     */
    var gamearticle : List<TopicBean>? = null

    var otherarticle : List<TopicBean>? = null
    /**
     * 刷新频率
     */
    var frequency : String? = null
    /**
     * 文章总数
     */
    var articlecount : String? = null
    /**
     * 排序方式值
     */
    var order : String? = null

    var orderinfo : List<OrderInfo>? = null


    /**
     * Defaults to false and is the only field here that is not nullable.
     */
    var isFirstLoad: Boolean = false

    /**
     * One sort option: a display name and the order value it stands for.
     */
    class OrderInfo : BaseBean() {

        /**
         * 名称
         */
        var desc : String? = null
        /**
         * 排序方式
         */
        var order: String? = null

        override fun toString(): String {
            return "OrderInfo(order=$order, desc=$desc)"
        }
    }

    override fun toString(): String {
        return "ArticleResponse(isrecommend=$isrecommend, gamearticle=$gamearticle, frequency=$frequency, articlecount=$articlecount, order=$order, orderinfo=$orderinfo, otherarticle=$otherarticle)"
    }
}
