/*
 * Home loading bean of five nullable strings; fastjson's JSONField maps the JSON key "content"
 * onto headline.
 */
package com.renrorio.mainact.home.jsonbean

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class HomeLoadingBean : BaseBean() {

    var brand: String? = null
    var navbtns: String? = null
    @JSONField(name = "content")
    var headline: String? = null
    var floatbtn: String? = null
    var tabbar: String? = null
}
