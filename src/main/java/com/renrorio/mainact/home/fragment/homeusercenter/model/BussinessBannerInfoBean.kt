/*
 * Describes one business banner entry as four nullable strings: a skip URL, subtitle, image URL
 * and title.
 */
package com.renrorio.mainact.home.fragment.homeusercenter.model

import com.renrorio.net.basic.BaseBean

class BussinessBannerInfoBean : BaseBean() {
    var skipurl: String? = null
    var subtitle: String? = null
    var imgurl: String? = null
    var title: String? = null

    override fun toString(): String {
        // Each field is printed inside single quotes, so an unset field appears as 'null'.
        return "BussinessBannerInfoBean{" +
                "skipurl='" + skipurl + '\''.toString() +
                ", subtitle='" + subtitle + '\''.toString() +
                ", imgurl='" + imgurl + '\''.toString() +
                ", title='" + title + '\''.toString() +
                '}'
    }
}
