/*
 * Describes one message image by its url, width and height, all kept as nullable strings.
 */
package com.renrorio.mainact.home.channel.model

import com.renrorio.net.basic.BaseBean

class ImageBean: BaseBean() {
    var height: String? = null
    var url: String? = null
    var width: String? = null
}
