/*
 * Parsed menu group JSON; MenuGroupView reads only items, one row per string.
 */
package com.renrorio.util.view.esuncustomview.menugroup.model

import com.renrorio.net.basic.BaseBean

class MenuGroupContentBean : BaseBean() {
    var mtype: String? = null
    var ptype: String? = null
    var title: String? = null
    var items: List<String>? = null
}
