/*
 * Innermost region entry with an int d and a string t, listed under a City.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.renrorio.net.basic.BaseBean

class District : BaseBean() {
    var d: Int = 0
        get
        set
    var t: String? = null
        get
        set
}
