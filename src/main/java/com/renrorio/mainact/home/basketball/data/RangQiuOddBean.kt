/*
 * Describes one odds source with two snapshots of the same nested shape, first and end. It also
 * holds a name, a cid and home and away colour strings, all nullable text.
 */
package com.renrorio.mainact.home.basketball.data

class RangQiuOddBean: com.renrorio.net.basic.BaseBean() {

    var first: BaseBean? = null
    var end: BaseBean? = null
    var name: String? = null
    var cid: String? = null
    var away_color: String? = null
    var home_color: String? = null

    /**
     * Inside this class a plain BaseBean means this nested type, so the base class must be written
     * with its full package name.
     */
    class BaseBean: com.renrorio.net.basic.BaseBean(){
        var s1: String? = null// 上盘赔率
        var s2: String? = null// 下盘赔率
        var time: String? = null// 变化时间
        var handi: String? = null// 盘口
        var home: String? = null
        var away: String? = null
        var pk: String? = null// 盘口变化状态

        override fun toString(): String {
            return "BaseBean(s2=$s2, away=$away, time=$time, handi=$handi, home=$home, pk=$pk, s1=$s1)"
        }
    }

    override fun toString(): String {
        return "RangQiuOddBean(first=$first, end=$end, name=$name, cid=$cid)"
    }


}
