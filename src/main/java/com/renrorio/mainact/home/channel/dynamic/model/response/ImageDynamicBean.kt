/*
 * Mutable bean holding three nullable strings, all null until set.
 */
package com.renrorio.mainact.home.channel.dynamic.model.response

import com.renrorio.net.basic.BaseBean

class ImageDynamicBean: BaseBean() {

    var srcpath: String? = null
    var idUpload: String? = null
    var tmpFile: String? = null
    /**
     * Prints all three fields and shows null for any unset one.
     */
    override fun toString(): String {
        return "ImageDynamicBean(srcpath=$srcpath, idUpload=$idUpload, tmpFile=$tmpFile)"
    }


}
