/*
 * Holds one basketball match row as mutable nullable strings, each null until assigned, with a
 * toString that prints every field for logging. Numeric-looking values such as ranks, scores and
 * article counts stay strings, so any arithmetic on them needs a parse that copes with null or
 * non-numeric text.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketMatchBean : BaseBean() {
    var homesxname: String? = null
    var awaysxname: String? = null
    var order: String? = null
    var simpleleague: String? = null
    var homerank: String? = null             //主队排名
    var homestanding: String? = null         //主队战绩
    var awayrank: String? = null             //客队排名
    var awaystanding: String? = null         //客队战绩
    var status: String? = null               //比赛状态
    var isconcern: String? = null
    var status_desc: String? = null
    /**
     * homescore and awayscore are kept apart from hscore and ascore below; both pairs are separate
     * fields, and neither is derived from the other here.
     */
    var homescore: String? = null
    var awayscore: String? = null
    var articlenum: String? = null           //文章条数
    var matchtime: String? = null
    var hscore: String? = null               //主队比分
    var ascore: String? = null               //客队比分
    var wid: String? = null
    var fid: String? = null
    var match_at: String? = null
    /**
     * Appends all twenty fields in declaration order, and a null field appears as the text null.
     * For example, a bean with only homesxname set to A prints BasketMatchBean(homesxname=A,
     * awaysxname=null, ... match_at=null).
     */
    override fun toString(): String {
        return StringBuilder("BasketMatchBean(")
                .append("homesxname=").append(homesxname)
                .append(", awaysxname=").append(awaysxname)
                .append(", order=").append(order)
                .append(", simpleleague=").append(simpleleague)
                .append(", homerank=").append(homerank)
                .append(", homestanding=").append(homestanding)
                .append(", awayrank=").append(awayrank)
                .append(", awaystanding=").append(awaystanding)
                .append(", status=").append(status)
                .append(", isconcern=").append(isconcern)
                .append(", status_desc=").append(status_desc)
                .append(", homescore=").append(homescore)
                .append(", awayscore=").append(awayscore)
                .append(", articlenum=").append(articlenum)
                .append(", matchtime=").append(matchtime)
                .append(", hscore=").append(hscore)
                .append(", ascore=").append(ascore)
                .append(", wid=").append(wid)
                .append(", fid=").append(fid)
                .append(", match_at=").append(match_at)
                .append(')')
                .toString()
    }
}
