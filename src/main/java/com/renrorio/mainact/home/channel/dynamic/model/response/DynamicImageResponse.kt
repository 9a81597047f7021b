/*
 * Response bean extending BaseBean with a nullable list of image id strings.
 */
package com.renrorio.mainact.home.channel.dynamic.model.response

import com.renrorio.net.basic.BaseBean

class DynamicImageResponse : BaseBean(){
    var imgidlist: List<String>? = null
}
