/*
 * Shows a list of news items under a header of two grids, a menu and a metro row, both filled from
 * one menu response. The header first draws from the menu text cached in shared preferences, or
 * from the HomeConfig default menu when nothing is cached. It then requests a fresh menu, whose
 * raw text replaces the cache. A refresh counts as complete only when the menu has been saved and
 * the base class reports its own data done; each pull-to-refresh clears that flag and requests the
 * menu again.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.json.parseJsonObject
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.model.ResponseCacheHandler
import com.renrorio.mainact.home.model.request.HomeRedeoNewsRequestBean
import com.renrorio.mainact.home.model.response.RedeoMenuResponseBean
import com.renrorio.mainact.home.other.HomeConfig
import com.renrorio.mainact.home.other.RedeoMenuAdapter
import com.renrorio.mainact.home.other.RedeoMetroAdapter
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.RequestBean

/**
 * 乐讯
 * 体育彩票
 */
class SportLottFragment : BaseSubFragment() {

    private var mController: HeaderController? = null
    /**
     * Set only in saveCache and cleared in onRefresh; isAllDataRefreshComplete reads it.
     */
    private var mIsMenuRefresh = false

    override fun getCurrentLotteryType(): Int {
        return 0
    }

    override fun initHeader(view: View, savedInstanceState: Bundle?): View {
        // Requires the fragment to be attached; the header is inflated against lvContent without
        // being added to it.
        val headerView = activity!!.layoutInflater.inflate(R.layout.redeo_header_view,
                lvContent, false)
        mController = HeaderController()
        mController!!.bindView(headerView)
        return headerView
    }

    override fun isAllDataRefreshComplete(): Boolean {
        return mIsMenuRefresh && super.isAllDataRefreshComplete()
    }

    override fun getPreferencesKey(lotteryType: Int): String {
        // The lottery type is ignored, so every type shares the same cache key.
        return "redeo_news_"
    }

    override fun newRequest(pageIndex: Int, pageSize: Int): RequestBean {
        val bean = HomeRedeoNewsRequestBean()
        // Page values are sent as strings, so page 2 with a page size of 20 becomes pn "2" and rn
        // "20".
        bean.pn = "" + pageIndex
        bean.rn = "" + pageSize
        bean.url = "https://api.lottery-app.example/meappinfo/rodeo/info_list"
        return bean
    }

    override fun onRefresh() {
        mIsMenuRefresh = false
        // Depends on initHeader having created the controller first; otherwise the !! throws.
        mController!!.requestMenu()
    }

    override fun setAllDataRefreshComplete(isAllDataRefreshComplete: Boolean) {
        super.setAllDataRefreshComplete(isAllDataRefreshComplete)
    }

    internal inner class HeaderController : ResponseCacheHandler<RedeoMenuResponseBean> {
        private var menuGrid: GridView? = null
        private var menuAdapter: RedeoMenuAdapter? = null
        private var announcementContainer: LinearLayout? = null
        private var announcementText: TextView? = null
        private var metroGrid: GridView? = null
        private var metroAdapter: RedeoMetroAdapter? = null


        /**
         * Built once and reused for every menu request this controller makes.
         */
        private val responseCallback = RedeoMenuCallback(this)

        fun requestMenu() {
            val bean = RequestBean()
            bean.url = "https://api.lottery-app.example/meappinfo/rodeo/match_center"

            esunNetClient.request(bean,
                    null, responseCallback, RedeoMenuResponseBean::class.java)
        }

        /**
         * Only stores the text and raises the flag; the grids pick it up the next time bindView
         * reads the cache.
         */
        override fun saveCache(contentDecrypted: String, code: Int) {
            mIsMenuRefresh = true
            SharePreferencesUtil.putString(
                    "redeo_menu_", contentDecrypted, "client_preferences"
            )
        }

        fun bindView(headerView: View) {
            val menu = SharePreferencesUtil.getString("redeo_menu_", "client_preferences")

            // A cached string that fails to parse yields null, which leads to the no-argument
            // adapters below; an empty cache instead uses the default menu.
            var menuBean: RedeoMenuResponseBean? = if (!TextUtils.isEmpty(menu)) {
                try {
                    menu.parseJsonObject(RedeoMenuResponseBean::class.java)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            } else {
                // 有默认的配置
                HomeConfig.getDefaultRedeoMenu()
            }

            menuGrid = headerView.findViewById(R.id.gv_redeo_menu)

            announcementContainer = headerView.findViewById(R.id.ll_announcement_container)
            announcementText = headerView.findViewById(R.id.tv_tournament_announcement)

            metroGrid = headerView.findViewById(R.id.gv_redeo_metro)

            if (menuBean != null) {
                menuAdapter = RedeoMenuAdapter(activity!!, menuBean.getEntry())
                metroAdapter = RedeoMetroAdapter(activity!!, menuBean.getMetro())
            } else {
                menuAdapter = RedeoMenuAdapter(activity!!)
                metroAdapter = RedeoMetroAdapter(activity!!)
            }

            menuGrid!!.adapter = menuAdapter

            metroGrid!!.adapter = metroAdapter

            // An empty grid is set to GONE so the header keeps no space for it.
            if (menuAdapter!!.count == 0) {
                menuGrid!!.visibility = View.GONE
            } else {
                menuGrid!!.visibility = View.VISIBLE
            }

            if (metroAdapter!!.count == 0) {
                metroGrid!!.visibility = View.GONE
            } else {
                metroGrid!!.visibility = View.VISIBLE
            }

            // Fetches a fresh menu right after the cached one is shown.
            requestMenu()
        }
    }
}
