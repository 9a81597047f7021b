/*
 * Translates JSON keys into ConstraintLayout.LayoutParams fields for the children of a
 * ConstraintLayout built from JSON. applyLayoutParametersWith parses string values and writes them
 * straight into the child's params. Those values cover anchor constraints, biases, weights,
 * percents, chain styles, match-constraint limits, gone margins and circular positioning. The
 * per-child applyFinish then calls validate(), so ConstraintLayout recomputes the state it derives
 * from the fields that were set directly. The whole-view applyStart/applyFinish and the applyWith
 * overloads only forward to the interface defaults.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrorio.esunlibrary.jsonview.json.util.parseWidthHeightWithUnit

class JsonConstraintLayout(context: Context) : ConstraintLayout(context) , IJsonViewGroup{
    override fun applyStart(child: View, layoutParams: ViewGroup.LayoutParams?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyStart(child, layoutParams, bringBack)
    }

    /**
     * validate() lets ConstraintLayout.LayoutParams recompute internal values derived from fields
     * such as width, the anchor ids and the biases set below. Params of any other type are left
     * untouched.
     */
    override fun applyFinish(child: View, layoutParams: ViewGroup.LayoutParams?, bringBack: MutableMap<String, Any?>) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.validate()
    }

    /**
     * The public override widens ViewGroup's protected method so the interface can call it, and
     * narrows the return type. super<ConstraintLayout> selects the framework implementation
     * because the interface member is abstract.
     */
    public override fun generateDefaultLayoutParams(): ConstraintLayout.LayoutParams{
        return super<ConstraintLayout>.generateDefaultLayoutParams()
    }

    override fun applyStart(obj: Any?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyStart(obj, bringBack)
    }

    override fun applyFinish(obj: Any?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyFinish(obj, bringBack)
    }

    override fun applyWith(key: String, value: String, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyWith(key, value, bringBack)
    }

    override fun applyWith(key: String, map: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyWith(key, map, bringBack)
    }

    override fun applyWith(key: String, list: List<*>, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyWith(key, list, bringBack)
    }

    override fun applyLayoutParametersWith(key: String, value: String, layoutParams: ViewGroup.LayoutParams, bringBack: MutableMap<String, Any?>): Boolean {
        // Params of another type throw ClassCastException here, which propagates as the Throws
        // annotation allows; after the cast, layoutParams is smart-cast for every branch.
        layoutParams as ConstraintLayout.LayoutParams
        when (key) {
            "right_to_right" -> {
               // Anchor keys accept a numeric view id or parent through toIdOrParent; for example
               // "12" sets rightToRight to 12, and "parent" sets it to 0.
               layoutParams.rightToRight = value.toIdOrParent()
            }
            "end_to_start" -> {
               layoutParams.endToStart = value.toIdOrParent()
            }
            "circle_angle" -> {
                // Angles, biases, weights and percents are parsed with toFloat, so "0.5" becomes
                // 0.5f and a non-numeric string throws NumberFormatException.
                layoutParams.circleAngle = value.toFloat()
            }
            "start_to_start" -> {
                layoutParams.startToStart = value.toIdOrParent()
            }
            "match_constraint_max_heigth" -> {
                // Match-constraint sizes, gone margins and circleRadius go through the same
                // unit-aware size parser that the margins use.
                layoutParams.matchConstraintMaxHeight = value.parseWidthHeightWithUnit()
            }
            "left_to_right" -> {
                layoutParams.leftToRight = value.toIdOrParent()
            }
            "bottom_to_top" -> {
                layoutParams.bottomToTop = value.toIdOrParent()
            }
            "match_constraint_min_height" -> {
                layoutParams.matchConstraintMinHeight = value.parseWidthHeightWithUnit()
            }
            "start_to_end" -> {
                layoutParams.startToEnd = value.toIdOrParent()
            }
            "vertical_weight" -> {
               layoutParams.verticalWeight = value.toFloat()
            }
            "right_to_left" -> {
               layoutParams.rightToLeft = value.toIdOrParent()
            }
            "match_constraint_default_width" -> {
                layoutParams.matchConstraintDefaultWidth = value.parseWidthHeightWithUnit()
            }
            "match_constraint_min_width" -> {
                layoutParams.matchConstraintMinWidth = value.parseWidthHeightWithUnit()
            }
            "left_to_left" -> {
                layoutParams.leftToLeft = value.toIdOrParent()
            }
            "top_to_bottom" -> {
               layoutParams.topToBottom = value.toIdOrParent()
            }
            "bottom_to_bottom" -> {
                layoutParams.bottomToBottom = value.toIdOrParent()
            }
            "match_constraint_percent_height" -> {
               layoutParams.matchConstraintPercentHeight = value.toFloat()
            }
            "match_constraint_default_heigth" -> {
                layoutParams.matchConstraintDefaultHeight = value.parseWidthHeightWithUnit()
            }
            "horizontal_chain_style" -> {
               // Chain style names are turned into ConstraintLayout's chain constants by
               // toChainStyle; vertical_chain_style uses the same mapping.
               layoutParams.horizontalChainStyle = value.toChainStyle()
            }
            "width" -> {
                // Only match_constraint is accepted, and it stores 0, ConstraintLayout's
                // MATCH_CONSTRAINT. Any other value, such as wrap_content, throws
                // IllegalArgumentException instead of returning false, and height follows the same
                // rule.
                if (value != "match_constraint"){
                    throw IllegalArgumentException("unable to parse constraint layout parameter width -> $value")
                }
                layoutParams.width = 0
            }
            "height" -> {
                if (value != "match_constraint"){
                    throw IllegalArgumentException("unable to parse constraint layout parameter height -> $value")
                }
                layoutParams.height = 0
            }
            "gone_left_margin" -> {
                layoutParams.goneLeftMargin = value.parseWidthHeightWithUnit()
            }
            "gone_top_margin" -> {
                layoutParams.goneTopMargin = value.parseWidthHeightWithUnit()
            }
            "gone_right_margin" -> {
                layoutParams.goneRightMargin = value.parseWidthHeightWithUnit()
            }
            "gone_bottom_margin" -> {
                layoutParams.goneBottomMargin = value.parseWidthHeightWithUnit()
            }
            "vertical_chain_style" -> {
                layoutParams.verticalChainStyle = value.toChainStyle()
            }
            "match_constraint_percent_width" -> {
                layoutParams.matchConstraintPercentWidth = value.toFloat()
            }
            "top_to_top" -> {
                layoutParams.topToTop = value.toIdOrParent()
            }
            "end_to_end" -> {
               layoutParams.endToEnd = value.toIdOrParent()
            }
            "match_constraint_max_width" -> {
                layoutParams.matchConstraintMaxWidth = value.parseWidthHeightWithUnit()
            }
            "horizontal_bias" -> {
                layoutParams.horizontalBias = value.toFloat()
            }
            "horizontal_weight" -> {
               layoutParams.horizontalWeight = value.toFloat()
            }
            "vertical_bias" -> {
              layoutParams.verticalBias = value.toFloat()
            }
            "circle_radius" -> {
                layoutParams.circleRadius = value.parseWidthHeightWithUnit()
            }
            "circle_constraint" -> {
                // circleConstraint takes a plain integer id, so unlike the anchor keys it does not
                // accept parent.
                layoutParams.circleConstraint = value.toInt()
            }
            else -> return false
        }
        // Every matched branch that does not throw ends here and reports the key as handled;
        // unmatched keys have already returned false.
        return true
    }

    /**
     * 0, 1 and 2 are ConstraintLayout's CHAIN_SPREAD, CHAIN_SPREAD_INSIDE and CHAIN_PACKED, so
     * "packed" gives 2; any other name throws IllegalArgumentException.
     */
    private fun String.toChainStyle() : Int{
        return when(this){
            "spread" -> 0
            "spread_inside" -> 1
            "packed" -> 2
            else -> throw IllegalArgumentException("unable to parse chain style -> $this")
        }
    }

    /**
     * Any string other than parent must be a decimal integer id, so "42" gives 42, while a name
     * such as title makes toInt throw NumberFormatException.
     */
    private fun String.toIdOrParent() : Int{
        // 0 表示 parent
        return if ("parent" == this){
            0
        }else{
            this.toInt()
        }
    }

}
