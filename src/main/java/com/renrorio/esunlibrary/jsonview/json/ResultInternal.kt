package com.renrorio.esunlibrary.jsonview.json

import android.view.View

/** container for data brought back from view **/
class ResultInternal(view: View?, rowData: Any?, override val dataBringBackFromView: MutableMap<String,Any?>) : Result(view, rowData,dataBringBackFromView)
