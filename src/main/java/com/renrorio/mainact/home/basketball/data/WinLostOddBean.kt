/*
 * Same shape as RangQiuOddBean: a first and an end snapshot of one nested type, plus a name, a cid
 * and lost and win colour strings, all nullable text.
 */
package com.renrorio.mainact.home.basketball.data

class WinLostOddBean: com.renrorio.net.basic.BaseBean() {

    var first: BaseBean? = null
    var end: BaseBean? = null
    var name: String? = null
    var cid: String? = null
    var lost_color: String? = null
    var win_color: String? = null

    /**
     * This nested class hides com.renrorio.net.basic.BaseBean inside WinLostOddBean, so its
     * superclass needs the full name. Each rate has a matching state field, and both are plain
     * strings, so a rate must be parsed before any arithmetic.
     */
    class BaseBean: com.renrorio.net.basic.BaseBean(){
        var lostrate: String? = null// 客队赔率
        var lost: String? = null// 客队赔率状态
        var win: String? = null// 主队赔率状态
        var l: String? = null
        var winrate: String? = null// 主队赔率
        var w: String? = null
        var pay: String? = null

        override fun toString(): String {
            return "BaseBean(lostrate=$lostrate, lost=$lost, win=$win, l=$l, winrate=$winrate, w=$w, pay=$pay)"
        }
    }

    override fun toString(): String {
        return "WinLostOddBean(first=$first, end=$end, name=$name, cid=$cid, lost_color=$lost_color, win_color=$win_color)"
    }


}
