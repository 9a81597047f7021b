/*
 * Describes a live feed as a few string fields plus zhiboinfo, a list of ZhiBoBean sections that
 * each hold a list of InfoBean entries. Every field is a nullable string or list, scores included,
 * so numeric use needs both parsing and null checks.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketLiveDataResponse : BaseBean(){
    var frequency: String? = null
    var localid: String? = null
    var section_mode: String? = null
    var section: String? = null
    var zhiboinfo: MutableList<ZhiBoBean>? = null

    /**
     * Groups InfoBean entries under their own section string, which is separate from the outer
     * section field.
     */
    class ZhiBoBean : BaseBean() {
        var section: String? = null
        var info: MutableList<InfoBean>? = null

        /**
         * Each entry keeps homescore, awayscore and score as three separate string fields, next to
         * team, time, id and desc.
         */
        class InfoBean : BaseBean() {
            var awayscore: String? = null
            var team: String? = null
            var homescore: String? = null
            var score: String? = null
            var time: String? = null
            var id: String? = null
            var desc: String? = null

            override fun toString(): String =
                "InfoBean(awayscore=$awayscore, team=$team, homescore=$homescore, score=$score, time=$time, id=$id, desc=$desc)"
        }

        override fun toString(): String =
            "ZhiBoBean(section=$section, info=$info)"
    }

    override fun toString(): String =
        "BasketLiveDataResponse(section=$section, localid=$localid, section_mode=$section_mode, zhiboinfo=$zhiboinfo)"
}
