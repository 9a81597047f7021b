/*
 * Serializable city record that holds a city name and its firstPY string, created empty or from
 * both values.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.renrorio.net.basic.BaseBean
import java.io.Serializable

class CityBean : BaseBean, Serializable {
    var city: String? = null
    var firstPY: String? = null

    constructor() {}

    constructor(city: String, firstPY: String) {
        this.city = city
        this.firstPY = firstPY
    }
    companion object {

        /**
         * Fixed serialization version that Java serialization checks when it reads saved
         * instances.
         */
        private val serialVersionUID = 1L
    }
}
