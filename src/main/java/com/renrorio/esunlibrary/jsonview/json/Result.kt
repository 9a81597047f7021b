package com.renrorio.esunlibrary.jsonview.json

import android.view.View

/** result of instantiating a view, with its row data and the data brought back from it **/
sealed class Result(
    val view : View?,
    val rowData : Any?,
    dataBringBack: Map<String,Any?>
){
    /**
     * Open so subclasses can narrow the type, as ResultInternal does with a mutable map.
     */
    open val dataBringBackFromView : Map<String,Any?>  = dataBringBack
    override fun toString() : String {
        return "View instantiated : $view , dataBringBack : $dataBringBackFromView"
    }
}
