/*
 * Response fields for a downloadable item: download URL, MD5, project and version, all nullable
 * and null by default.
 */
package com.renrorio.mainact.download.model.response

import com.renrorio.net.basic.BaseBean

class HtmlVersionResBean : BaseBean() {
    var downloadurl: String? = null
    var md5: String? = null
    var project: String? = null
    var version: String? = null

}
