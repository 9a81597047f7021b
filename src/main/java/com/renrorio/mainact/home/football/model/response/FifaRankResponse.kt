/*
 * FIFA ranking data: a title, a refresh frequency, integralurl, and one ranking object that splits
 * teams into home and away lists.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class FifaRankResponse : BaseBean() {

    /**
     * 排名标题
     */
    var ranktitle: String? = null

    /**
     * 刷新频率
     */
    var frequency: String? = null

    var integralurl: String? = null

    var fifarank: FifaRankBean? = null

    /**
     * Holds the home and away lists, each a list of BaseData rows.
     */
    class FifaRankBean : BaseBean() {

        var home: List<BaseData>? = null

        var away: List<BaseData>? = null

    }

    /**
     * Prints fifarank through its own toString, which this class does not override.
     */
    override fun toString(): String {
        return "FifaRankResponse(ranktitle=$ranktitle, frequency=$frequency, integralurl=$integralurl, fifarank=$fifarank)"
    }

    /**
     * One ranking row: logo, name, points, rank, the changes in rank and points, and a date.
     */
    class BaseData : BaseBean() {

        /**
         * logo
         */
        var teamlogo: String? = null

        /**
         * 队名
         */
        var name: String? = null

        /**
         * 积分
         */
        var point: String? = null

        /**
         * 排名
         */
        var rank: String? = null

        /**
         * 排名变化
         */
        var rankchange: String? = null

        /**
         * 日期
         */
        var date: String? = null

        /**
         * 积分变化
         */
        var pointchange: String? = null

        override fun toString(): String {
            return "BaseData(teamlogo=$teamlogo, point=$point, rank=$rank, rankchange=$rankchange, date=$date, pointchange=$pointchange)"
        }


    }

}
