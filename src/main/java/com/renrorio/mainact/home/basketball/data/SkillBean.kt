/*
 * Holds nullable content text and a showFlag that defaults to "0", not null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class SkillBean : BaseBean() {
    var content : String? = null
    var showFlag : String? = "0"
}
