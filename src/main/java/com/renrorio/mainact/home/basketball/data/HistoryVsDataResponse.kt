/*
 * Holds a head-to-head record between two sides: a summary object whose counts and averages are
 * kept as nullable text, plus a list of per-match rows. Nothing here parses or validates anything.
 * Every property starts null and stays null until assigned, so callers must null-check each value
 * and convert numbers themselves.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class HistoryVsDataResponse : BaseBean() {

    /**
     * Stays null when no record was set, and every figure is reached through it.
     */
    var eachotherrecord: RecordBean? = null

    class RecordBean : BaseBean() {
        var avar_lost: String? = null
        var lost_count: String? = null
        var small_ball: String? = null
        var win_count: String? = null
        var all_count: String? = null
        var winrate: String? = null
        var big_ball: String? = null
        var avar_get: String? = null
        /**
         * Holds the per-match rows; a null list and an empty list are separate states.
         */
        var matches: List<BaseMatchRecordBean>? = null

        /**
         * Prints all nine properties, with absent ones shown as the text null; matches is rendered
         * through the list's own toString.
         */
        override fun toString() = "RecordBean(avar_lost=" +
                avar_lost + ", lost_count=" +
                lost_count + ", small_ball=" +
                small_ball + ", win_count=" +
                win_count + ", all_count=" +
                all_count + ", winrate=" +
                winrate + ", big_ball=" +
                big_ball + ", avar_get=" +
                avar_get + ", matches=" +
                matches + ")"
    }

    class BaseMatchRecordBean : BaseBean() {
        var result: String? = null
        var date: String? = null
        var simpleleague: String? = null
        var hscore: String? = null
        var ascore: String? = null
        var total: String? = null
        var homesxname: String? = null
        var awaysxname: String? = null
        var color: String? = null
        var fid: String? = null
        var result1: String? = null

        /**
         * Lists all eleven properties in declaration order, with null values shown as null.
         */
        override fun toString(): String {
            return "BaseMatchRecordBean(result=" +
                    result + ", date=" +
                    date + ", simpleleague=" +
                    simpleleague + ", hscore=" +
                    hscore + ", ascore=" +
                    ascore + ", total=" +
                    total + ", homesxname=" +
                    homesxname + ", awaysxname=" +
                    awaysxname + ", color=" +
                    color + ", fid=" +
                    fid + ", result1=" +
                    result1 + ")"
        }
    }
}
