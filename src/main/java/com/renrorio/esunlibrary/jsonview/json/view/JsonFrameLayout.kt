/*
 * A FrameLayout usable as an IJsonViewGroup, with its protected generateDefaultLayoutParams made
 * public to outside callers.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.widget.FrameLayout

open class JsonFrameLayout(context: Context): FrameLayout(context), IJsonViewGroup {

    public override fun generateDefaultLayoutParams(): LayoutParams {
        return super.generateDefaultLayoutParams()
    }
}
