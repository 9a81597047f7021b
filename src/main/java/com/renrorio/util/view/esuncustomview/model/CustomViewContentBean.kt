/*
 * Holds a content-type module's title, whitegroup value and list of item beans, plus the same
 * mtype and ptype fields as the base bean.
 */
package com.renrorio.util.view.esuncustomview.model

import com.renrorio.net.basic.BaseBean

/**
 * 模块类型为content时
 * */
class CustomViewContentBean : BaseBean() {

    var whitegroup: String?   = null
    var title: String?        = null
    var items: MutableList<CustomViewItemBean>? = null
    var mtype: String?        =null   //模块类型   可选element|tips|leaderboard|banner
    var ptype: String?        =null  //模块样式   可选title|content

}
