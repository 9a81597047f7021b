package com.renrorio.util.view.esuncustomview.model

import com.renrorio.net.basic.BaseBean

/**
 * 所有模块都会返回的字段
 * */
class CustomViewBaseBean : BaseBean() {
    var mtype: String?        = null   //模块类型   可选element|tips|leaderboard|banner
    var ptype: String?        = null  //模块样式   可选title|content
    var desc:  String?        = null   //模块描述  可选
    var content: String?        = null   //模块内容  可选(String接收case为tips情况)
    var floorsort: String?      = null   //模块位置
    var style: String?          = null //模块类型(暂为空)
    var spacing: String?          = null  //表示上下边距:20
    /**
     * Only the values 1 and 2 are given a meaning here; any other value, including the default 0,
     * means neither style.
     */
    var itemgroup: Int = 0  //1的时候代表是与标题连接的样式，2代表下边有分割栏的样式
}
