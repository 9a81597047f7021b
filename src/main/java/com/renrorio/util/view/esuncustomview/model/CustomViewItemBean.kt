/*
 * Describes one item of a module: title texts, icon, weight, link target, tab name, extra
 * key-value info and a needlogin flag, all optional.
 */
package com.renrorio.util.view.esuncustomview.model

import com.renrorio.net.basic.BaseBean

open class CustomViewItemBean : BaseBean() {

    var title: String? = null
    var subtitle: String? = null
    var icon: String? = null
    var weight: String? = null
    var typename: String? = null   //外部接口专用
    var skipurl: String? = null
    var tabname: String? = null
    var otherinfo: Map<String, String>? = null
    var needlogin: String? = null

}
