/*
 * Tabs for the detail page, read from the dtopzq list.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class DetailTabResponse : BaseBean() {
    var dtopzq: List<TabBean>? = null

    /**
     * One tab: name, type name, icon, skip URL and tab type.
     */
    class TabBean : BaseBean() {

        var tabname: String? = null

        var typename: String? = null

        var ico: String? = null

        var skipurl: String? = null
        // 标签类型
        var tabtype: String? = null
    }


}
