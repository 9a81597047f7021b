/*
 * Holds the article-list query for one fixture: its ID, a sort order, a page number and a page
 * size, all sent as nullable strings through CkReqBean.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class ArticleReqBean : CkReqBean() {

    /**
     * 赛程ID
     */
    var gameid: String? = null

    /**
     * 消息排序方式
     */
    var order: String? = null

    /**
     * 分页查询，页码
     */
    var pn: String? = null

    /**
     * 分页查询，每页数量
     */
    var rn: String? = null
}
