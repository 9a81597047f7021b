/*
 * A plain View marked as IJsonView, adding no behavior.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.view.View

open class JsonView(context: Context): View(context), IJsonView {
}
