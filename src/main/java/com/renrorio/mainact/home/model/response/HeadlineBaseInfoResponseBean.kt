/*
 * Holds the home page's base configuration as parsed by fastjson: each JSONField annotation binds
 * a snake_case JSON key to a camelCase property, while the nested classes without annotations take
 * their keys straight from their property names. The top-level bean groups an activity entry, a
 * skin package descriptor, top and bottom tab lists and several switch flags. The two tab classes
 * override equals so that two separately parsed tab entries with the same text fields count as
 * equal.
 */
package com.renrorio.mainact.home.model.response

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class HeadlineBaseInfoResponseBean : BaseBean() {
    @field:JSONField(name = "active_center")
    var activeBehavior: ActiveBehavior? = null
    @field:JSONField(name = "skinpackage")
    var skin: Skin? = null
    /**
     * Like the login and bet switches below, this is kept as the server's raw string and is not
     * turned into a Boolean here, so readers compare the text themselves.
     */
    @field:JSONField(name = "statichtml_is_effect")
    var statichtmlIsEffect: String? = null
    @field:JSONField(name = "top_column")
    var topColumn: MutableList<TableInfo>? = null
    @field:JSONField(name = "bottom_column")
    var bottomColumn: MutableList<BottomTableInfo>? = null
    @field:JSONField(name = "do_switch")
    var doSwitch: String? = null // 相关开关
    @field:JSONField(name = "qr_bet_switch")
    var qrBetSwitch: String? = null
    @field:JSONField(name = "qr_bet_switch_msg")
    var qrBetSwitchMsg: String? = null
    @field:JSONField(name = "zfb_login_switch")
    var zfbLoginSwitch: String? = null
    @field:JSONField(name = "wx_login_switch")
    var wxLoginSwitch: String? = null
    @field:JSONField(name = "qq_login_switch")
    var qqLoginSwitch: String? = null

    class TableInfo : BaseBean() {
        /**
         * tabname : 足彩
         * skipurl : jczq/
         */
        var tabname: String? = null
        var skipurl: String? = null
        /**
         * Equal only when the other object has exactly the same runtime class and both tabname and
         * skipurl match; through Kotlin's ==, a null field matches only another null.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) return true
            if (obj == null) return false
            return if (javaClass != obj.javaClass) false else tabname == (obj as TableInfo).tabname && skipurl == obj.skipurl
        }
    }

    class BottomTableInfo : BaseBean() {
        /**
         * tabname : 足彩
         * skipurl : jczq/
         */
        var tabname: String? = null
        var skipurl: String? = null
        var red_icon:String? = null
        var gray_icon:String? = null
        override fun equals(obj: Any?): Boolean {
            // Equal only when tabname, red_icon, skipurl and gray_icon all match; the is-check
            // already rejects null, so the separate null test adds nothing.
            return if (obj == null || obj !is BottomTableInfo) {
                false
            } else tabname == (obj as BottomTableInfo).tabname
                && red_icon == obj.red_icon
                && skipurl ==obj.skipurl
                && gray_icon == obj.gray_icon
        }
    }

    class ActiveBehavior : BaseBean() {
        /**
         * title : 好运加载中
         * skipurl : luckypool/
         */
        var title: String? = null
        var icon: String? = null
        var skipurl: String? = null
        var id: String? = null
    }

    class Skin : BaseBean() {
        /**
         * md5 : 23B21377A4DDC2D6EFC50D111EF48384
         */
        var md5: String? = null
        /**
         * download_url and end_time need annotations to reach their camelCase names, while md5
         * maps without one because the key and the property name are the same.
         */
        @field:JSONField(name = "download_url")
        var downloadUrl: String? = null
        @field:JSONField(name = "end_time")
        var endTime: String? = null
    }
}
