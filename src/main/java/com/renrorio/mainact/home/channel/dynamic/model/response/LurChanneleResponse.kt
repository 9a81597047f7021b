/*
 * Response bean holding a nullable list of nested channel entries.
 */
package com.renrorio.mainact.home.channel.dynamic.model.response

import com.renrorio.net.basic.BaseBean

class LurChanneleResponse : BaseBean(){
    var channels: List<ChannelBean>? = null
    /**
     * Nested, not inner: it has no outer-instance reference.
     */
    class ChannelBean : BaseBean(){
        var channelid: String? = null
        var channelname: String? = null
        var image: String? = null
    }
}
