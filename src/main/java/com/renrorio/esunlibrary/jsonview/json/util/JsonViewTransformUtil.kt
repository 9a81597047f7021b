/*
 * Extension functions that turn attribute strings from a JSON layout description into Android
 * values: booleans, pixel sizes, layout-param sizes, over-scroll modes, gravity and orientation
 * constants, and a parsed map. Size strings pass from parseWidthHeightLayoutParameters to
 * parseWidthHeightWithUnit, which reads a two-letter unit suffix.
 */
@file:JvmName("JsonViewTransformUtil")

package com.renrorio.esunlibrary.jsonview.json.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.getDp2Px

fun String?.isTrue() : Boolean{
    return when(this){
        // A null string counts as true, so an absent value enables the option; only these exact
        // lowercase strings match.
        null, "1", "yes", "true" -> true
        else -> false
    }
}

fun String?.parseVisibility() : Boolean{
    // Unlike isTrue, null and "1" give false here.
    return when(this){
        "true", "visible", "yes" -> true
        else -> false
    }
}

/**
 * Strings shorter than two characters are parsed as a plain number; otherwise the last two
 * characters, in any case, pick the unit: "12dp" passes 12 to getDp2Px, "12px" gives 12, and "120"
 * parses the whole string. Non-numeric input, including an empty string, throws
 * NumberFormatException.
 */
fun String?.parseWidthHeightWithUnit() : Int{
    if(this == null){
        return 0
    }
    val wH : Int
    val len = this.length
    if(len < 2){
        wH = this.toInt()
        return wH
    }
    val unitLen = 2
    val wHStr = this.substring(0 until len - unitLen)
    val wHInt : Int
    val unitStr = this.substring(len - unitLen until len)
    // the number part is only parsed when a unit suffix is present
    when (unitStr.lowercase()) {
        "dp" -> {
            wHInt = getDp2Px(wHStr.toInt())
        }
        "px" -> {
            wHInt = wHStr.toInt()
        }
        else -> wHInt = this.toInt()
    }
    return wHInt
}

fun String?.parseWidthHeightLayoutParameters() : Int{
    // Any other value, including null, goes to parseWidthHeightWithUnit, where null gives 0.
    return when(this){
        "match_parent" -> ViewGroup.LayoutParams.MATCH_PARENT
        "wrap_content" -> ViewGroup.LayoutParams.WRAP_CONTENT
        else ->  this.parseWidthHeightWithUnit()
    }
}

fun String.parseOverScroll() : Int{
    return when(this){
        "always" -> View.OVER_SCROLL_ALWAYS
        "content_scroll" -> View.OVER_SCROLL_IF_CONTENT_SCROLLS
        else -> View.OVER_SCROLL_NEVER
    }
}

fun String?.toGravity() : Int{
    return when(this){
        "left" ,"start" -> Gravity.START
        "right" ,"end" -> Gravity.END
        "center_horizontal" -> Gravity.CENTER_HORIZONTAL
        "top" -> Gravity.TOP
        "bottom" -> Gravity.BOTTOM
        "center" -> Gravity.CENTER
        "center_vertical" -> Gravity.CENTER_VERTICAL
        else -> Gravity.NO_GRAVITY
    }
}

fun String?.toOrientation() : Int{
    return when(this){
        "horizontal" -> RecyclerView.HORIZONTAL
        else -> RecyclerView.VERTICAL
    }
}

/**
 * The JSON object in this string as a map; null when the string is null or not a JSON object.
 */
fun String?.parseJsonMap() : Map<*, *>?{
    return runCatching { com.alibaba.fastjson.JSON.parseObject(this) }.getOrNull()
}
