/*
 * One day cell for a date strip: the day and weekday text, the full date, and flags for selected,
 * clickable and shown.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class CalendarDayBean : BaseBean() {

    /**
     * 表示日期 02,
     */
    var dayData: String? = null
    /**
     * 表示星期
     */
    var daySen: String? = null
    /**
     * 是否为选择状态
     */
    var isSelect = false
    /**
     * 总时间
     */
    var sourceDate: String? = null
    /**
     * 是否可被点击
     */
    var canClickable=true

    /**
     * Starts true, like canClickable, while isSelect starts false.
     */
    var isShow=true

    override fun toString(): String {
        return "CalendarDayBean(dayData=$dayData, daySen=$daySen, isSelect=$isSelect, sourceDate=$sourceDate, canClickable=$canClickable)"
    }

}
