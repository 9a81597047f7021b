/*
 * Serializable wrapper for the Province list, which nests cities and then districts.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.renrorio.net.basic.BaseBean
import java.io.Serializable

class ProvinceBean : BaseBean(),Serializable{

    var province: List<Province>? = null
}
