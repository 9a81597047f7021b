/*
 * Defines the string constants that name tags, attributes and attribute values in the JSON view
 * descriptions. They are grouped by region: sizes, layout tags, gravity and weight, padding and
 * margin, relative and constraint positioning, chains, over-scroll, text and visibility.
 * JsonViewClassMapping uses the six layout-tag strings as the keys of its class map, so a JSON tag
 * must equal one of them exactly. Each entry is a const val, so its value is copied into callers
 * at compile time, and a change takes effect only once dependents are rebuilt.
 */
package com.renrorio.esunlibrary.jsonview.json.mapping

/**
 * 定义所有的标识符 (显示层面)
 */
object JsonViewConstantMapping {

    /**
     * Stands alone outside any region, and its value "mtype" is not derived from the constant's
     * name.
     */
    const val MEDIA_TYPE = "mtype"



    //region 单位
    const val MAPPING_PX = "px"
    /**
     * The unit values are lowercase: "px" and "dp".
     */
    const val MAPPING_DP = "dp"
    //endregion 单位


    // region view的id
    const val MAPPING_ID = "id"
    // end region  view的id


    //region 宽高
    const val MAPPING_WIDTH = "width"
    const val MAPPING_HEIGHT = "height"
    const val MAPPING_MIN_HEIGHT = "min_height"
    /**
     * The min keys use an underscore, "min_height", unlike the single-word layout tags such as
     * "framelayout".
     */
    const val MAPPING_MIN_WIDTH = "min_width"

    // 特殊的 宽/高
    const val MAPPING_MATCH_PARENT = "match_parent"
    const val MAPPING_WRAP_CONTENT = "wrap_content"
    /**
     * "match_constraint" is a size value listed beside "match_parent" and "wrap_content", not an
     * attribute name.
     */
    const val MAPPING_MATCH_CONSTRAINT = "match_constraint"

    //制定宽高百分比使用
    const val MAPPING_MATCH_CONSTRAINT_DEFAULT_WIDTH = "match_constraint_default_width"
    /**
     * The values for the default-height and max-height keys end in "heigth", and JSON must carry
     * that exact text. All eight keys in this group differ from the plain ones:
     * "match_constraint_min_height" is not "min_height".
     */
    const val MAPPING_MATCH_CONSTRAINT_DEFAULT_HEIGHT = "match_constraint_default_heigth"
    const val MAPPING_MATCH_CONSTRAINT_PERCENT_WIDTH = "match_constraint_percent_width"
    const val MAPPING_MATCH_CONSTRAINT_PERCENT_HEIGHT = "match_constraint_percent_height"
    const val MAPPING_MATCH_CONSTRAINT_MAX_HEIGHT = "match_constraint_max_heigth"
    const val MAPPING_MATCH_CONSTRAINT_MAX_WIDTH = "match_constraint_max_width"
    const val MAPPING_MATCH_CONSTRAINT_MIN_HEIGHT = "match_constraint_min_height"
    const val MAPPING_MATCH_CONSTRAINT_MIN_WIDTH = "match_constraint_min_width"
    //endregion 宽高


    // 不同的标识符
    const val MAPPING_NONE = "none"

    // region 不同的布局标识
    const val MAPPING_FRAME_LAYOUT = "framelayout"
    const val MAPPING_RELATIVE_LAYOUT = "relativelayout"
    const val MAPPING_LINEAR_LAYOUT = "linearlayout"
    const val MAPPING_CONSTRAINT_LAYOUT = "constraintlayout"
    const val MAPPING_TEXT_VIEW = "textview"
    /**
     * These six strings are the keys of JsonViewClassMapping's default map. A tag outside them,
     * and not added through addOrReplaceMapping, is logged as unknown there.
     */
    const val MAPPING_VIEW = "view"
    // endregion 不同的布局标识

    // region layout 相关的属性标识
    const val MAPPING_VERTICAL = "vertical"
    /**
     * Unlike its pair MAPPING_VERTICAL, this constant is named HORIZONTAL with no MAPPING_ prefix.
     */
    const val HORIZONTAL = "horizontal"

    // 方向标识
    const val MAPPING_ORIENTATION = "orientation"
    // 重力标识
    const val MAPPING_GRAVITY = "gravity"
    // 布局重力标识
    const val MAPPING_LAYOUT_GRAVITY = "layout_gravity"
    // weight
    const val MAPPING_WEIGHT = "weight"
    const val MAPPING_HORIZONTAL_WEIGHT = "horizontal_weight"
    /**
     * The horizontal and vertical weights are keys separate from plain "weight".
     */
    const val MAPPING_VERTICAL_WEIGHT = "vertical_weight"
    // endregion layout 相关的属性标识


    //region padding
    const val MAPPING_TOP_PADDING = "top_padding"
    const val MAPPING_LEFT_PADDING = "left_padding"
    const val MAPPING_RIGHT_PADDING = "right_padding"
    /**
     * Each padding key puts the side first, as in "top_padding", and the margin keys below follow
     * the same order.
     */
    const val MAPPING_BOTTOM_PADDING = "bottom_padding"
    //endregion padding


    //region margin
    const val MAPPING_TOP_MARGIN = "top_margin"
    const val MAPPING_LEFT_MARGIN = "left_margin"
    const val MAPPING_RIGHT_MARGIN = "right_margin"
    const val MAPPING_BOTTOM_MARGIN = "bottom_margin"
    //endregion margin


    // 通用output标识符
    const val MAPPING_YES = "yes"
    const val MAPPING_NO = "no"
    const val MAPPING_TRUE = "true"
    const val MAPPING_FALSE = "false"

    const val MAPPING_1 = "1"
    /**
     * "1" and "0" are strings, listed beside yes/no and true/false as text values.
     */
    const val MAPPING_0 = "0"


    //region viewParams 相关
    const val MAPPING_START_OF = "start_of"
    const val MAPPING_END_OF = "end_of"
    const val MAPPING_ABOVE = "above"
    const val MAPPING_BELOW = "below"
    const val MAPPING_ALIGN_BASE_LINE = "align_base_line"
    const val MAPPING_ALIGN_LEFT = "align_left"
    const val MAPPING_ALIGN_TOP = "align_top"
    const val MAPPING_ALIGN_END = "align_end"
    const val MAPPING_ALIGN_BOTTOM = "align_bottom"
    const val MAPPING_ALIGN_START = "align_start"
    /**
     * Relative-position keys such as "below" and "align_left".
     */
    const val MAPPING_ALIGN_RIGHT = "align_right"

    const val MAPPING_LEFT_TO_LEFT = "left_to_left"
    const val MAPPING_LEFT_TO_RIGHT = "left_to_right"
    const val MAPPING_LEFT_OF = "left_of"
    const val MAPPING_RIGHT_TO_LEFT = "right_to_left"
    const val MAPPING_RIGHT_TO_RIGHT = "right_to_right"
    const val MAPPING_START_TO_START = "start_to_start"
    const val MAPPING_START_TO_END = "start_to_end"
    const val MAPPING_END_TO_START = "end_to_start"
    /**
     * Constraint keys read source side, then target side: "left_to_right" joins this view's left
     * edge to another view's right edge.
     */
    const val MAPPING_END_TO_END = "end_to_end"

    const val MAPPING_ALIGN_PARENT_LEFT = "align_parent_left"
    const val MAPPING_ALIGN_PARENT_RIGHT = "align_parent_right"


    const val MAPPING_ALIGN_PARENT_START = "align_parent_start"
    const val MAPPING_ALIGN_PARENT_END = "align_parent_end"

    const val MAPPING_TOP_TO_TOP = "top_to_top"
    const val MAPPING_TOP_TO_BOTTOM = "top_to_bottom"
    const val MAPPING_RIGHT_OF = "right_of"
    const val MAPPING_BOTTOM_TO_TOP = "bottom_to_top"
    const val MAPPING_BOTTOM_TO_BOTTOM = "bottom_to_bottom"

    const val MAPPING_CIRCLE_ANGLE = "circle_angle"
    const val MAPPING_CIRCLE_CONSTRAINT = "circle_constraint"
    const val MAPPING_CIRCLE_RADIUS = "circle_radius"

    /**
     * The constant names read CLOUM, but the strings are "bottom_column" and "top_column".
     */
    const val MAPPING_BOTTOM_CLOUM = "bottom_column"
    const val MAPPING_TOP_CLOUM = "top_column"


    const val MAPPING_CENTER_IN_PARENT = "center_in_parent"
    const val MAPPING_CENTER_HORIZONTAL = "center_horizontal"
    /**
     * The centering keys are all prefixed "center_".
     */
    const val MAPPING_CENTER_VERTICAL = "center_vertical"

    const val MAPPING_ALIGN_PARENT_TOP = "align_parent_top"
    const val MAPPING_ALIGN_PARENT_BOTTOM = "align_parent_bottom"
    //endregion viewParams 相关


    //region chain相关
    const val MAPPING_HORIZONTAL_BIAS = "horizontal_bias"
    const val MAPPING_HORIZONTAL_CHAIN_STYLE = "horizontal_chain_style"
    const val MAPPING_VERTICAL_CHAIN_STYLE = "vertical_chain_style"
    const val MAPPING_VERTICAL_BIAS = "vertical_bias"
    const val MAPPING_CHAIN_PACKED = "packed"
    const val MAPPING_CHAIN_SPREAD_INSIDE = "spread_inside"
    /**
     * These are chain-style values, while the bias and chain_style strings above are attribute
     * keys.
     */
    const val MAPPING_CHAIN_SPREAD = "spread"
    //endregion chain相关


    //region over scroll相关
    const val MAPPING_OVER_SCROLL = "over_scroll"
    const val MAPPING_OVER_SCROLL_ALWAYS = "always"
    const val MAPPING_OVER_SCROLL_IF_CONTENT_SCROLL = "content_scroll"
    /**
     * The over_scroll values; "content_scroll" is the only one whose text differs from its
     * constant's suffix.
     */
    const val MAPPING_OVER_SCROLL_NEVER = "never"
    //endregion over scroll相关


    //region gone margin
    const val MAPPING_GONE_TOP_MARGIN = "gone_top_margin"
    const val MAPPING_GONE_LEFT_MARGIN = "gone_left_margin"
    const val MAPPING_GONE_RIGHT_MARGIN = "gone_right_margin"
    /**
     * The gone margins are keys distinct from the ordinary margins: "gone_top_margin" is not
     * "top_margin".
     */
    const val MAPPING_GONE_BOTTOM_MARGIN = "gone_bottom_margin"
    //endregion gone margin


    //region textview 相关
    const val MAPPING_TEXT = "text"
    const val MAPPING_TEXT_SIZE = "text_size"
    const val MAPPING_TEXT_COLOR = "text_color"
    /**
     * "background_color" sits in the textview region, but its value carries no text prefix.
     */
    const val MAPPING_BACKGROUND_COLOR = "background_color"
    //endregion textview 相关



    //region view定义相关

    // 显示的条
    const val MAPPING_SCROLL_BAR = "scroll_bar"

    // 位置状态
    const val MAPPING_VISIBLE = "visible"
    /**
     * The visibility values defined in this object are "visible" and "invisible".
     */
    const val MAPPING_INVISIBLE = "invisible"

    // 阴影
    const val MAPPING_ELEVATION = "elevation"


    //endregion view定义相关


    //region 通用的id
    const val MAPPING_PARENT = "parent"
    /**
     * Like HORIZONTAL, CHILD has no MAPPING_ prefix; its value is "child".
     */
    const val CHILD = "child"
    //endregion 通用的id



}
