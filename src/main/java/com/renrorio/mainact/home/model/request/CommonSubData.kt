/*
 * Pairs the data tag with an isLoadMore flag, which is false by default.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.BaseBean

/**
 * 用来data标记的(用于分页获取的时候当前请求是什么数据)
 */
class CommonSubData : BaseBean() {
    var data: String? = null
    var isLoadMore = false

}
