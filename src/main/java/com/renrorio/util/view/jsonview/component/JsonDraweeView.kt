/*
 * A Fresco drawee view that takes key/value pairs through applyWith and, for either image key,
 * builds a new controller for the parsed URI and swaps it in.
 */
package com.renrorio.util.view.jsonview.component

import android.content.Context
import android.net.Uri

import com.renrorio.esunlibrary.jsonview.json.view.IJsonView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

open class JsonDraweeView: SimpleDraweeView,IJsonView {

    companion object {
        private const val MAPPING_IMAGE: String = "image"
        private const val MAPPING_IMG: String = "img"
    }

    constructor(context: Context) : super(context)

    private fun displayImage(uri: String) {
        val builder = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(uri))
        // Passing the current controller lets Fresco reuse it rather than set up a fresh one.
        builder.setOldController(controller)
        builder.setAutoPlayAnimations(true)
        controller = builder.build()
    }

    /**
     * Keys other than image and img are ignored.
     */
    override fun applyWith(key: String, value: String, bringBack: MutableMap<String, Any?>) {
        when (key) {
            MAPPING_IMAGE -> displayImage(value)
            MAPPING_IMG -> displayImage(value)
        }
    }
}
