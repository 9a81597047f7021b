/*
 * Request body holding the score and project-detail version strings, both null by default.
 */
package com.renrorio.mainact.download.model.request

import com.renrorio.net.basic.RequestBean

class HtmlUpdateReqBean : RequestBean() {
    var score_version: String? = null
    var project_detail_version: String? = null
}
