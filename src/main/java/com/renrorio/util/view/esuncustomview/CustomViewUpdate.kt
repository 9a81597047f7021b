/*
 * Lets configured views take their data as JSON text or a bean.
 */
package com.renrorio.util.view.esuncustomview

import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean

interface CustomViewUpdate {
    fun update(json: String)

    fun update(json: String, groupType: Int)

    fun update(json: String, needLogin: Boolean)

    fun update(baseBean: CustomViewBaseBean)

}
