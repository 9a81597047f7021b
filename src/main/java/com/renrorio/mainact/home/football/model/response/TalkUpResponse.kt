/*
 * Carries only a single nullable euserid string, null until set.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class TalkUpResponse : BaseBean() {
    var euserid: String? = null
}
