/*
 * Cup ranking data: a title, a refresh frequency, integralurl and a list of team rows; every field
 * is nullable, so a missing list stays null rather than empty.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class CupRankResponse : BaseBean() {

    var ranktitle: String? = null
    var frequency: String? = null
    var integralurl: String? = null
    var cuprank: List<CupRankBean>? = null

    override fun toString(): String {
        return "CupRankResponse(ranktitle=$ranktitle, frequency=$frequency, integralurl=$integralurl, cuprank=$cuprank)"
    }

    /**
     * One team row: standing, points, goals for and against, and games played, won, drawn and
     * lost, all as strings, so callers must parse them before doing any math.
     */
    class CupRankBean : BaseBean() {
        /**
         * 积分
         */
        var score: String? = null
        /**
         * 名次
         */
        var standing: String? = null

        var sxname: String? = null
        /**
         * 进球
         */
        var innum: String? = null
        /**
         * 失球
         */
        var lostnum: String? = null
        /**
         * 场次
         */
        var matches_count: String? = null
        /**
         * 胜
         */
        var win_count: String? = null
        /**
         * 负
         */
        var lost_count: String? = null
        /**
         * 平
         */
        var draw_count: String? = null

        var tamid: String? = null
        /**
         * 队名
         */
        var teamname: String? = null

        /**
         * Prints standing first, then the other fields in an order that differs from their
         * declaration order.
         */
        override fun toString(): String {
            return "CupRankBean(standing=$standing, lost_count=$lost_count, sxname=$sxname, innum=$innum, lostnum=$lostnum, matches_count=$matches_count, win_count=$win_count, draw_count=$draw_count, score=$score, tamid=$tamid, teamname=$teamname)"
        }


    }

}
