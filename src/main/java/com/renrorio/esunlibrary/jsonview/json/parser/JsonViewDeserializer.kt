/*
 * Turns parsed JSON data into a view tree. A list goes to the list deserializer, a map goes to the
 * map deserializer, and any other data yields null. When reInject is true, existing views are
 * reused instead of created, so the call must run on the main looper. Any exception caught during
 * the static parse is reported through ViewInflateFactory.error and also yields null.
 */
package com.renrorio.esunlibrary.jsonview.json.parser

import android.content.Context
import android.os.Looper
import android.view.View
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.ResultInternal
import com.renrorio.esunlibrary.jsonview.json.ViewNeedToBeRebuiltCaller

sealed class JsonViewDeserializer {

    companion object {
        fun parse(
            context: Context,
            parent: View?,
            data: Any?,
            reInject: Boolean,
            outerPayLoad: Any?
        ): ResultInternal? {
            try {
                if (reInject) {
                    // The check throws IllegalStateException, so an off-main-thread reInject also
                    // ends in the catch below.
                    check(Looper.getMainLooper() == Looper.myLooper()) {
                        "reInject requires called in postMain thread"
                    }
                }
                when (data) {
                    is List<*> -> return JsonViewListDeserializerImpl(data, reInject).parse(
                        context, parent, outerPayLoad
                    )
                    is Map<*, *> -> return JsonViewMapDeserializerImpl(data, reInject).parse(
                        context, parent, outerPayLoad
                    )
                }
            } catch (e: Exception) {
                ViewInflateFactory.error("Unknown Exception", e)
            }
            return null
        }
    }

    @Throws(ViewNeedToBeRebuiltCaller::class)
    abstract fun parse(
        context: Context,
        parent: View?,
        outerPayLoad: Any?
    ): ResultInternal?
}
