/*
 * Response bean whose result defaults to false and whose strings default to null.
 */
package com.renrorio.mainact.home.channel.dynamic.model.response

import com.renrorio.net.basic.BaseBean

class DynamicReleaseResponse : BaseBean() {
    var result: Boolean = false
    var message: String? = null
    var newsid: String? = null
}
