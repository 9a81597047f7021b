/*
 * Holds recent records as a RecentRecordBean whose alist and hlist reuse
 * HistoryVsDataResponse.RecordBean, so changes to that type reshape this reply too.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

/**
 * 近期战绩
 */
class BasketRecentResponse : BaseBean() {
    var recentrecord: RecentRecordBean? = null

    override fun toString(): String {
        return StringBuilder("BasketRecentResponse(")
                .append("recentrecord=").append(recentrecord)
                .append(')')
                .toString()
    }

    class RecentRecordBean : BaseBean() {
        var alist: HistoryVsDataResponse.RecordBean? = null
        var hlist: HistoryVsDataResponse.RecordBean? = null

        /**
         * Either entry can be null independently; each non-null one prints through RecordBean's
         * own toString, alist first.
         */
        override fun toString(): String {
            return StringBuilder("RecentRecordBean(")
                    .append("alist=").append(alist)
                    .append(", hlist=").append(hlist)
                    .append(')')
                    .toString()
        }
    }
}
