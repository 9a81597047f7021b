/*
 * Builds the header of a digital-lottery news list: a quick-entry grid, a lottery-type selector
 * and a panel with the latest draw of the selected type, while the list below pages news through
 * newRequest. Three inner controllers each bind their own views from the inflated header. The type
 * controller owns the selected type, and the rest of the fragment reads it through
 * currentLotteryType. The entry grid and the draw panel first show JSON cached in
 * "client_preferences" and then request fresh data; their saveCache methods write the JSON back
 * under the keys read here.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.renrorio.config.ConfigTracker
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.model.LotteryDrawInfo
import com.renrorio.mainact.home.model.LotteryType
import com.renrorio.mainact.home.model.ResponseCallback
import com.renrorio.mainact.home.model.request.HomeLotteryKaijiangRequestBean
import com.renrorio.mainact.home.model.request.HomeLotteryNewsRequestBean
import com.renrorio.mainact.home.model.response.DigitalLotteryEntryResponseBean
import com.renrorio.mainact.home.model.response.DigitalLotteryResultResponseBean
import com.renrorio.mainact.home.other.HomeConfig
import com.renrorio.mainact.home.other.LotteryTypeAdapter
import com.renrorio.mainact.home.other.QuickEntryAdapter
import com.renrorio.mainact.home.view.ShadowLayout
import com.renrorio.mainact.home.view.customlottery.DigitalLotteryResultLayout
import com.renrorio.mainact.webactive.WebViewActivity
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.RequestBean
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale

class DigitalLotteryFragment : BaseSubFragment() {
    private var mLotteryKaijiangController: LotteryKaijiangController? = null
    var isKaiJiangRefreshComplete = false
    var isEntyRefreshComplete = false
    override fun setAllDataRefreshComplete(isAllComplete: Boolean) {
        super.setAllDataRefreshComplete(isAllComplete)
    }

    private var mMenuController: MenuController? = null
    private var mMenuTypeController: MenuTypeController? = null
    /**
     * Both flags go false before reloading, so isAllDataRefreshComplete stays false until each is
     * set true again. The controllers must already exist, which initHeader ensures; otherwise the
     * !! on the draw controller throws.
     */
    override fun onRefresh() {
        isEntyRefreshComplete = false
        isKaiJiangRefreshComplete = false
        mMenuController?.loadEntries()
        mLotteryKaijiangController!!.load(currentLotteryType)
    }

    /**
     * The header is inflated against lvContent with attachToRoot false, so it takes the list's
     * layout params without being added to it; the caller owns placing it.
     */
    override fun initHeader(mRootView: View, savedInstanceState: Bundle?): View {
        val context = lvContent?.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.digital_lottery_header_layout, lvContent, false)
        initHeaderMenu(view)
        initHeaderType(view)
        initLotteryKaijiangView(view)
        return view
    }

    private fun initHeaderMenu(view: View) {
        // A controller is kept across header re-creation, so its state survives and bindView only
        // points it at the new views.
        if (mMenuController == null) {
            mMenuController = MenuController()
        }
        mMenuController!!.bindView(view)
    }

    private fun initHeaderType(view: View) {
        if (mMenuTypeController == null) {
            mMenuTypeController =
                MenuTypeController()
        }
        mMenuTypeController?.bindView(view)
    }

    private fun initLotteryKaijiangView(view: View) {
        if (mLotteryKaijiangController == null) {
            mLotteryKaijiangController =
                LotteryKaijiangController()
        }
        mLotteryKaijiangController?.bindView(view)
    }

    /**
     * The value is a lottery type code, not a grid position: index 0 gives 28 and index 1 gives 5,
     * as built in MenuTypeController.
     */
    override val currentLotteryType: Int
        get() = mMenuTypeController!!.currentType()

    /**
     * One news cache per type, e.g. type 5 uses "digital_lottery_news__5".
     */
    override fun getPreferencesKey(lotteryType: Int): String {
        return "digital_lottery_news__$lotteryType"
    }

    /**
     * Every field is sent as a string, e.g. page 2 of 20 items for type 28 gives "28", "2", "20".
     */
    override fun newRequest(pageNumber: Int, pageCount: Int): RequestBean {
        val bean = HomeLotteryNewsRequestBean(
            "" + currentLotteryType,
            pageNumber.toString() + "",
            "" + pageCount
        )
        bean.url = "https://api.lottery.example/meappinfo/digital/info_list"
        return bean
    }

    private inner class MenuTypeController : LotteryTypeAdapter.OnTypeClickListener {
        private var typeAdapter: LotteryTypeAdapter? = null
        private var gridView: GridView? = null
        private var types: MutableList<LotteryType>? = null
        /**
         * Index into types; it starts at 0, so the first entry (type 28) is selected until the
         * user taps another.
         */
        private var selectedIndex = 0
        private var selectedLayout: ShadowLayout? = null
        fun currentType(): Int {
            return types!![selectedIndex].type
        }

        fun bindView(view: View) {
            gridView = view.findViewById<View>(R.id.gv_lottery_type) as GridView
            // The type list and adapter are built only once; later binds reuse them and only
            // re-attach the grid.
            if (typeAdapter == null) {
                val activity = activity!!
                val resources = resources
                types = LinkedList()
                if (types != null) {
                    val label = resources.getString(R.string.da_le_tou)
                    ConfigTracker.trackDaLeTou()
                    types?.add(LotteryType(label, 28))
                }
                if (types != null) {
                    val label = resources.getString(R.string.pai_lie_san)
                    ConfigTracker.trackPaiLieSan()
                    types?.add(LotteryType(label, 5))
                }
                typeAdapter =
                    LotteryTypeAdapter(
                        activity,
                        types!!,
                        this
                    )
            }
            if (gridView!!.adapter == null) {
                gridView!!.adapter = typeAdapter
            }
            // The entry at selectedIndex starts checked, so the grid matches the current type.
            gridView!!.setItemChecked(selectedIndex, true)
        }

        override fun onTypeClick(view: View?, position: Int) {
            if (position == currentLotteryType) {
                return
            }
            // The tapped layout loses its shadow and the previous one gets it back, so the missing
            // shadow marks the selection.
            if (view is ShadowLayout) {
                val layout = view
                layout.setIsShowShadow(false)
                if (selectedLayout != null) {
                    selectedLayout!!.setIsShowShadow(true)
                }
                selectedLayout = layout
            }
            // selectedIndex must change before currentType() is read below, or the draw panel and
            // news would load the old type.
            selectedIndex = position
            gridView!!.setItemChecked(position, true)
            mLotteryKaijiangController?.load(currentType())
            dispatchNewsTypeChanged(currentType())
        }
    }

    /**
     * Shows the latest draw result of the selected lottery type.
     */
    internal inner class LotteryKaijiangController : View.OnClickListener,
        ResponseCallback<Any?> {
        private var container: LinearLayout? = null
        private var periodsView: TextView? = null
        private var weeksView: TextView? = null
        private var commentsView: TextView? = null
        private var resultLayout: DigitalLotteryResultLayout? = null
        private var result: DigitalLotteryResultResponseBean? = null
        /**
         * Opens the current result's link in WebViewActivity under the "url" extra.
         */
        override fun onClick(v: View) {
            // Does nothing if the container is tapped before any result has been loaded from cache
            // or network.
            if (!TextUtils.isEmpty(result?.getUrl())) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", result!!.getUrl())
                startActivity(intent)
            }
        }

        fun bindView(view: View) {
            container =
                view.findViewById<View>(R.id.ll_lottery_result_container) as LinearLayout
            container!!.isClickable = true
            periodsView = view.findViewById<View>(R.id.tv_periods) as TextView
            weeksView = view.findViewById<View>(R.id.tv_weeks) as TextView
            commentsView = view.findViewById<View>(R.id.tv_comments) as TextView
            resultLayout =
                view.findViewById<View>(R.id.drl_result) as DigitalLotteryResultLayout
            container!!.setOnClickListener(this)
        }

        /**
         * Matches the prefix saveCache writes, so a response saved with requestCode n is what
         * keyFor(n) reads back.
         */
        private fun keyFor(lotteryType: Int): String {
            return "digital_lottery_result_$lotteryType"
        }

        private fun bindResult(result: DigitalLotteryResultResponseBean?) {
            // Reading resources and updating views needs the fragment attached; a late cache or
            // network result is simply dropped.
            if (!isAdded) {
                return
            }
            // The period line is the expect value followed by the localized period label, e.g.
            // "24051" plus that label.
            periodsView!!.text =
                (result!!.getKaijiang_expect() + resources.getString(R.string.period))
            weeksView!!.text = result.getWeekday()
            // Cleared on each bind so text from an earlier type does not linger.
            commentsView!!.text = ""
            // No draw numbers yet: show the expected draw time instead
            if (TextUtils.isEmpty(result.getOpencode())) {
                try {
                    // Only hour and minute survive the conversion, e.g. a result_time ending in
                    // 20:30:00 is shown as "20:30".
                    val sdFrom = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    val sdTo = SimpleDateFormat("HH:mm", Locale.getDefault());
                    ConfigTracker.trackResult()
                    // The second argument is true for every type except 7.
                    resultLayout!!.postLotteryNoResult(
                        LotteryDrawInfo(
                            result.getJackpotChanged(),
                            sdTo.format(sdFrom.parse(result.getResult_time()))
                        ), currentLotteryType != 7
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // Read once so all three branches below test the same value.
            val currentLotteryType = currentLotteryType
            ConfigTracker.trackResult()
            // Type 7 also posts the try code; type 5 passes false; any other type passes true.
            if (currentLotteryType == 7) {
                resultLayout!!.postLotteryResult(
                    result.getOpencode()!!,
                    false,
                    arrayOf(result.getTrycode()!!)
                )
            } else {
                ConfigTracker.trackPaiLieSan()
                if (currentLotteryType == 5) {
                    resultLayout!!.postLotteryResult(result.getOpencode()!!, false)
                } else {
                    resultLayout!!.postLotteryResult(result.getOpencode()!!, true)
                }
            }
        }

        fun load(lotteryType: Int) {
            // Negative types are rejected before any cache read or request.
            if (lotteryType < 0) {
                throw IllegalArgumentException("Illegal Lottery Type")
            }
            // load cache
            val json =
                SharePreferencesUtil.getString(keyFor(mMenuTypeController!!.currentType()), "client_preferences")
            try {
                if (!TextUtils.isEmpty(json)) {
                    // The cached result is kept in the field as well as shown, so a tap can open
                    // its link before the network answers.
                    result = JSON.parseObject<DigitalLotteryResultResponseBean>(
                        json,
                        DigitalLotteryResultResponseBean::class.java
                    )
                    bindResult(result)
                }
            } catch (e: Throwable) {
                // just ignore
            }

            // fetch new
            val requestBean = HomeLotteryKaijiangRequestBean(lotteryType.toString() + "")
            requestBean.url = "https://api.lottery.example/meappinfo/digital/kaijiang"
            esunNetClient.request(
                requestBean,
                KaijiangRequestCallback(this, lotteryType)
            )
        }

        override fun saveCache(json: String, requestCode: Int) {
            SharePreferencesUtil.putString("digital_lottery_result_$requestCode",json,"client_preferences")
        }
    }

    private fun dispatchNewsTypeChanged(currentLotteryType: Int) {
        // Asks for news of the new type first, then pulls the stored news data from preferences.
        requestLotteryNewsData(currentLotteryType, false)
        pullDataFromPreferences()
    }

    internal inner class MenuController : ResponseCallback<List<DigitalLotteryEntryResponseBean>> {
        private var gridView: GridView? = null
        private var entries: List<DigitalLotteryEntryResponseBean>? = null
        private var adapter: QuickEntryAdapter? = null
        /**
         * One callback instance serves every entry request, including those started by onRefresh.
         */
        private val callback = MenuRequestCallback(this)
        override fun saveCache(json: String, requestCode: Int) {
            SharePreferencesUtil.putString("digital_lottery_menu",json,"client_preferences")
        }

        fun bindView(view: View) {
            gridView = view.findViewById<View>(R.id.gv_lottery_menu) as GridView
            // Cached entries win; the defaults from HomeConfig are used only when nothing is
            // stored.
            val json: String? = SharePreferencesUtil.getString("digital_lottery_menu","client_preferences")
            entries = if (!TextUtils.isEmpty(json)) {
                JSON.parseArray(json, DigitalLotteryEntryResponseBean::class.java)
            } else {
                HomeConfig.menuConfig.defaultEntries()
            }
            // The adapter is created on the first bind only, so entries read on a later bind do
            // not reach an existing adapter.
            if (adapter == null) {
                adapter = QuickEntryAdapter(
                    activity!!,
                    entries!!
                )
            }
            if (gridView!!.adapter == null) {
                // One column per entry puts all entries in a single row, e.g. four entries give
                // four columns.
                gridView!!.numColumns = adapter!!.count
                gridView!!.adapter = adapter
            }
            // An empty list hides the grid entirely instead of leaving a blank row.
            if (adapter!!.count == 0) {
                gridView!!.visibility = View.GONE
            } else {
                gridView!!.visibility = View.VISIBLE
            }
            // Binding always ends with a network request, so cached or default entries are shown
            // only until fresh ones arrive.
            loadEntries()
        }

        fun loadEntries() {
            val bean = RequestBean()
            bean.url = "https://api.lottery.example/meappinfo/digital/quick_entry"
            esunNetClient.request(bean, callback)
        }
    }

    /**
     * All three must be true: the entry grid, the draw panel and whatever the base class tracks.
     */
    override fun isAllDataRefreshComplete(): Boolean {
        return isEntyRefreshComplete &&
                isKaiJiangRefreshComplete && super.isAllDataRefreshComplete()
    }
}
