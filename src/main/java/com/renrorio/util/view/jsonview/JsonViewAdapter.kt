/*
 * Holds two hooks for the JSON view system. One stores the desc attribute as a view tag. The other
 * writes default margins into a child's data according to the child's type.
 */
package com.renrorio.util.view.jsonview

import android.view.View
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.jsonview.home.headline.JsonAutoScrollBannerView
import com.renrorio.util.view.jsonview.home.headline.JsonFlexIconLayout
import com.renrorio.util.view.jsonview.home.headline.JsonHomeCarouselView
import com.renrorio.util.view.jsonview.home.headline.JsonSwipeIconLayout

object JsonViewAdapter {

    /**
     * 是否存在刷新布局。
     */
    private fun parentHasRefreshView(view: View?): Boolean {
        // Walks up the parent chain and stops once a parent is not a View, so the root ends the
        // loop.
        var targetView = view
        while (targetView != null) {
            if (targetView is EsunRefreshLayout) {
                return true
            }
            targetView = (targetView.parent as? View)
        }
        return false
    }

    /**
     * 特殊拓展属性配置
     */
    val extraViewConfiguration: (View, String, Any?, Map<String, Any?>) -> Boolean = { view, key, value, _ ->
        when (key) {
            // Returning true marks the key as handled. Every other key returns false and is left
            // unhandled here.
            JsonViewEsunConstantMapping.MAPPING_DESCRIBE -> {
                // The tag is keyed by a resource id, so it does not clash with the view's plain
                // tag. The value may be null.
                view.setTag(R.string.json_view_mapping_desc_stub, value)
                true
            }
            else                                         -> false
        }
    }


    /**
     * Writes the margins as dp strings and overwrites any values already under those keys. The
     * parent view is not read, and child types not listed here are left unchanged.
     */
    val viewModifierCompat: (View?, View, MutableMap<String, Any>) -> Unit =
        { view, child, data ->
            when (child) {
                is JsonAutoScrollBannerView -> {
                    data["top_margin"] = "3dp"
                }
                is JsonHomeCarouselView     -> {
                    data["top_margin"] = "3dp"
                    data["left_margin"] = "15dp"
                    data["right_margin"] = "15dp"
                }
                is JsonFlexIconLayout       -> {
                    data["left_margin"] = "15dp"
                    data["right_margin"] = "15dp"
                }
                is JsonSwipeIconLayout      -> {
                    data["top_margin"] = "5dp"
                }
            }
        }

}
