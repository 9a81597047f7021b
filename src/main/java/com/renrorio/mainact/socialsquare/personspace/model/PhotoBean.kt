/*
 * Serializable photo record that holds fullsize and thumbnail addresses plus width and height, all
 * kept as nullable strings.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.renrorio.net.basic.BaseBean
import java.io.Serializable

class PhotoBean : BaseBean(), Serializable {
    var fullsize: String? = null
    var width: String? = null
    var height: String? = null
    var thumbnail: String? = null

    companion object {

        private val serialVersionUID = 1L
    }
}
