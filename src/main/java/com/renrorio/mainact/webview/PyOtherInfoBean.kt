/*
 * A BaseBean subclass that adds one nullable orderinfo string.
 */
package com.renrorio.mainact.webview

import com.renrorio.net.basic.BaseBean

class PyOtherInfoBean : BaseBean() {
    // 订单详情
    var orderinfo: String? = null
}
