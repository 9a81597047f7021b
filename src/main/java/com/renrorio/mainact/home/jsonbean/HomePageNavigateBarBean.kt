/*
 * Home navigation bar item: id, icon, title and skip URL, all nullable strings.
 */
package com.renrorio.mainact.home.jsonbean

import com.renrorio.net.basic.BaseBean

class HomePageNavigateBarBean: BaseBean(){
    var id: String? = null
    var icon: String? = null
    var title: String? = null
    var skipurl: String? = null
}
