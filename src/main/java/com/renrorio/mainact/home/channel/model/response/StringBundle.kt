/*
 * Bundles a flag, two nullable string lists and nullable text, and unlike the classes around it,
 * it does not extend BaseBean.
 */
package com.renrorio.mainact.home.channel.model.response

import java.util.ArrayList

class StringBundle {

    var flag: Boolean = false
    var stringList: List<String>? = null
    /**
     * Typed as java.util.ArrayList rather than List, so only that concrete type can be assigned.
     */
    var stringArrayList: ArrayList<String>? = null
    var text: String? = null
}
