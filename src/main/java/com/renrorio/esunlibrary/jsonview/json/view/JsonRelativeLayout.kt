/*
 * A RelativeLayout usable as an IJsonViewGroup that turns string key/value pairs into rules on a
 * child's layout params. Sibling keys (above, below, the align_ keys, the _of keys) take the
 * anchor view id as an integer string. Parent and centering keys take a flag read by booleanValue.
 * applyLayoutParametersWith returns true when the key matched a rule and false for any other key,
 * leaving the params untouched.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

open class JsonRelativeLayout(context: Context): RelativeLayout(context), IJsonViewGroup {

    /**
     * Only "1" or "true" give RelativeLayout.TRUE (-1); anything else, including "TRUE" or "yes",
     * gives FALSE (0).
     */
    private fun booleanValue(value: String) = if (value == "1" || value == "true") RelativeLayout.TRUE else FALSE

    public override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return super.generateDefaultLayoutParams()
    }

    override fun applyLayoutParametersWith(
        key: String,
        value: String,
        layoutParams: ViewGroup.LayoutParams,
        bringBack: MutableMap<String, Any?>
    ): Boolean {
        // Smart cast: params that are not RelativeLayout.LayoutParams throw ClassCastException
        // here, before the key is checked, even for keys that would match nothing.
        layoutParams as LayoutParams
        // Id keys parse with toInt, so "12" anchors to the view with id 12 and a non-number throws
        // NumberFormatException. Each call adds one rule, so several keys can stack on the same
        // params.
        return  when (key) {
            "above" -> {layoutParams.addRule(ABOVE, value.toInt()); true}
            "below" -> {layoutParams.addRule(BELOW, value.toInt()); true}
            "align_base_line" -> {layoutParams.addRule(ALIGN_BASELINE, value.toInt()); true}
            "align_left" -> {layoutParams.addRule(ALIGN_LEFT, value.toInt()); true}
            "align_right" -> {layoutParams.addRule(ALIGN_RIGHT, value.toInt()); true}
            "align_top" -> {layoutParams.addRule(ALIGN_TOP, value.toInt()); true}
            "align_bottom" -> {layoutParams.addRule(ALIGN_BOTTOM, value.toInt()); true}
            "align_parent_right" -> {layoutParams.addRule(ALIGN_PARENT_RIGHT, booleanValue(value)); true}
            "align_parent_left" -> {layoutParams.addRule(ALIGN_PARENT_LEFT, booleanValue(value)); true}
            "align_parent_top" -> {layoutParams.addRule(ALIGN_PARENT_TOP, booleanValue(value)); true}
            "align_parent_bottom" -> {layoutParams.addRule(ALIGN_PARENT_BOTTOM, booleanValue(value)); true}
            "center_horizontal" -> {layoutParams.addRule(CENTER_HORIZONTAL, booleanValue(value)); true}
            "center_in_parent" -> {layoutParams.addRule(CENTER_IN_PARENT, booleanValue(value)); true}
            "center_vertical" -> {layoutParams.addRule(CENTER_VERTICAL, booleanValue(value)); true}
            "align_parent_start" -> {layoutParams.addRule(ALIGN_PARENT_START, booleanValue(value)); true}
            "align_parent_end" -> {layoutParams.addRule(ALIGN_PARENT_END, booleanValue(value)); true}
            "align_end" -> {layoutParams.addRule(ALIGN_END, value.toInt()); true}
            "align_start" -> {layoutParams.addRule(ALIGN_START, value.toInt()); true}
            "end_of" -> {layoutParams.addRule(END_OF, value.toInt()); true}
            "start_of" -> {layoutParams.addRule(START_OF, value.toInt()); true}
            "left_of" -> {layoutParams.addRule(LEFT_OF, value.toInt()); true}
            "right_of" -> {layoutParams.addRule(RIGHT_OF, value.toInt()); true}
            else -> false
        }
    }

    companion object {
        /**
         * The off value paired with RelativeLayout.TRUE in booleanValue.
         */
        val FALSE = 0
    }
}
