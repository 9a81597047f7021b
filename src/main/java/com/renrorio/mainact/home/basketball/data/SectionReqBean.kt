/*
 * Request fields for a game id. Section and localid start at "0", not null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.CkReqBean

class SectionReqBean : CkReqBean() {
    var gameid: String? = null
    var section: String? = "0"
    var localid: String? = "0"
}
