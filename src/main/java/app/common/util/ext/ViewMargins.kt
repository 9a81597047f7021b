/*
 * Two View extensions that apply one already-converted pixel value to all four sides, as padding
 * or as margin.
 */
package app.common.util.ext

import android.view.View
import android.view.ViewGroup

/**
 * The same padding on all four sides; callers pass the value already converted (15.dp2Px).
 */
fun View.setPaddingDp(value: Int) {
    setPadding(value, value, value, value)
}

/**
 * The same margin on all four sides, kept in the view's layout params (made if it has none yet).
 */
fun View.setMarginDp(value: Int) {
    // Params that are missing or are not margin params become new wrap_content margin params,
    // dropping the earlier width and height.
    val params = layoutParams as? ViewGroup.MarginLayoutParams
        ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(value, value, value, value)
    layoutParams = params
}
