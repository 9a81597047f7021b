/*
 * Defines the attribute keys that JSON view data maps use. Each constant is the literal key string
 * looked up in a child's data. For example, MAPPING_DESCRIBE is "desc", which
 * JsonViewAdapter.extraViewConfiguration matches to tag the view.
 */
package com.renrorio.util.view.jsonview

object JsonViewEsunConstantMapping {

    const val MAPPING_ICON = "icon"
    const val MAPPING_GRAY_ICON = "gray_icon"

    const val MAPPING_RED_ICON = "red_icon"

    const val MAPPING_TEXT = "text"

    const val MAPPING_VALUE = "value"

    /**
     * Differs from MAPPING_SKIPURL only by the underscore, so the two constants match different
     * keys.
     */
    const val MAPPING_SKIP_URL = "skip_url"
    const val MAPPING_CONTENT = "content"

    const val MAPPING_SUB_TITLE = "subtitle"

    /**
     * The value joins "subtitle" and "skipurl" without a separator, unlike MAPPING_SKIP_URL.
     */
    const val MAPPING_SUB_TITLE_SKIP_URL = "subtitle_skipurl"

    const val MAPPING_TAB_BAR = "tabbar"

    const val MAPPING_ITEMS = "items"

    const val MAPPING_ISHOME_NAME = "isshowname"

    const val MAPPING_TAB_NAME = "tabname"

    const val MAPPING_TYPE_NAME = "typename"

    const val MAPPING_HEADLINE_TOP_TABS = "tabs"

    const val MAPPING_SWIPE_ICONS = "swipeIcons"

    const val MAPPING_REFRESH_LAYOUT = "refresh_layout"

    const val MAPPING_HIDE_INDICATORS = "hide_indicators"

    const val MAPPING_CAROUSEL = "carousel"

    const val MAPPING_INTERVAL = "interval"

    const val MAPPING_DESCRIBE = "desc"

    const val MAPPING_INFO_LIST = "infoList"
    const val MAPPING_OTHER_INFO = "otherinfo"

    const val MAPPING_FLEX_ICONS = "flexIcons"

    const val MAPPING_TITLE = "title"

    const val MAPPING_SPACING = "spacing"

    const val MAPPING_MORE_URL = "more_url"

    const val MAPPING_MSG = "msg"

    const val MAPPING_ROLLER_LINKS = "rollerLinks"

    const val MAPPING_NO_RESULT_TEXT = "no_result_text"

    const val MAPPING_REFRESHABLE = "refreshable"

    const val MAPPING_SKIPURL = "skipurl"

}
