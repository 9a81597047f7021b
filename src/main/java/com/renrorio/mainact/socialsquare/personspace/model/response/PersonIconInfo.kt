/*
 * Response that carries the user's photo address in userPhoto, which stays null when it is not
 * set.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class PersonIconInfo : BaseBean() {
    var userPhoto: String? = null
}
