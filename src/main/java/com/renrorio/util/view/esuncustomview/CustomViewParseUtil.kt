/*
 * Builds page content from lists of beans. Each bean's mtype becomes a view through
 * CustomViewUtil, which is filled through CustomViewUpdate and appended to the given container.
 * addCustomView ends the list with a 15 dp spacer and an auto-scrolling banner fed from JSON kept
 * in shared preferences. addSettingView numbers the setting items with the itemGroup counter,
 * which it resets on each call, and adds a 10 dp spacer after the second item. A bean that fails
 * to give a view is logged and skipped without stopping the rest.
 */
package com.renrorio.util.view.esuncustomview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.fragment.homeusercenter.model.BussinessBannerInfo
import com.renrorio.mainact.socialsquare.personspace.model.response.CustomSettingBaseBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.AutoScrollBannerView
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean

import com.google.gson.Gson

class CustomViewParseUtil {
    companion object {

        /**
         * Position counter for addSettingView, reset at the start of each call and advanced after
         * each added view.
         */
        private var itemGroup = 0
        @JvmStatic
        fun addCustomView(context: Context, customBeanList: List<CustomViewBaseBean>, containerLayout: ViewGroup) {
            customBeanList.forEach lit@ { it ->
                try {
                    // getCustomView throws for a null or unknown mtype or a view without
                    // CustomViewUpdate; the catch below logs it and goes on to the next bean.
                    val view = getCustomView(context, it) ?: return@lit
                    containerLayout.addView(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(CustomViewParseUtil::class.java.simpleName, "addCustomView() error MenuGroup  ")
                }
            }
            // Spacer and banner come after all bean views, so the banner is always the last child.
            addSpaceView(context, "15", containerLayout)
            //广告
            val mAdView = AutoScrollBannerView(context)
            mAdView.setClipChildren(false)
            // Full width, 90 dp tall, inset 15 dp on each side.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp2Px(90))
            layoutParams.leftMargin = getDp2Px(15)
            layoutParams.rightMargin = getDp2Px(15)
            mAdView.layoutParams = layoutParams
            val data = SharePreferencesUtil.getString("bussiness_banner_data", "client_preferences")
            LogUtil.d(CustomViewParseUtil::class.java.simpleName, "data = " + data);
            try {
                // If the stored JSON is missing or malformed this throws, the banner setters below
                // are skipped, and the banner is still added without data.
                mAdView.setData(Gson().fromJson(data, BussinessBannerInfo::class.java).businessinfo)
                mAdView.setIsAutoScroll(true)
                mAdView.setIsRound(true)
                mAdView.setIndicatorVisible(true)

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(CustomViewParseUtil::class.java.simpleName, " data error ")

            }
            containerLayout.addView(mAdView)
        }

        /**
         * 添加设置页面自定义view
         */
        @JvmStatic
        fun addSettingView(context: Context, settingBeanList: List<CustomSettingBaseBean>, containerLayout: ViewGroup) {
            itemGroup = 0
            settingBeanList.forEach lit@ { it ->
                try {
                    // The index is written into the bean before its view is made, so
                    // getSettingView can pass it to stmenugroup views.
                    it.itemgroup = itemGroup
                    LogUtil.d(CustomViewUtil::class.java.simpleName, " itemGroup = " + it.itemgroup)
                    val view = getSettingView(context, it) ?: return@lit
                    containerLayout.addView(view)
                    // itemGroup is still 1 right after the second view is added, so only the
                    // second item is followed by a spacer.
                    if (itemGroup == 1)
                        addSpaceView(context, "10", containerLayout)
                    // Not reached when the view throws, so a failed item takes no index, though
                    // its bean already holds one.
                    itemGroup++
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(CustomViewParseUtil::class.java.simpleName, "addCustomView() error MenuGroup ")
                }
            }
        }

        //获取自定义的页面view
        fun getCustomViewList(context: Context, customBeanList: List<CustomViewBaseBean>): List<ViewGroup> {
            val customGroupList = ArrayList<ViewGroup>()
            customBeanList.forEach {
                // getCustomView does not return null; it throws instead, and here nothing catches
                // it.
                customGroupList.add(getCustomView(context, it))
            }
            return customGroupList
        }

        private fun addSpaceView(context: Context, spacing: String, containerView: ViewGroup) {
            try {
                // Spacing comes as a string; a non-numeric value throws and is swallowed, and zero
                // or less adds nothing.
                val spacingInt = spacing.toInt()
                if (spacingInt <= 0)
                    return
                val layoutPra = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil2.dpToPx(spacingInt.toFloat()))
                val view = View(context)
                view.setBackgroundResource(R.color.color_f4f4f4_B11)
                containerView.addView(view, layoutPra)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun getCustomView(context: Context, customBaseBean: CustomViewBaseBean): ViewGroup {

            // A null mtype or a null view ends in NullPointerException, and a view without
            // CustomViewUpdate in ClassCastException; addCustomView catches these.
            val viewGroup = CustomViewUtil.getViewByMtype(customBaseBean.mtype!!, context)
            (viewGroup as CustomViewUpdate?)?.update(customBaseBean)
            return viewGroup!!
        }

        private fun getSettingView(context: Context, customSettingBaseBean: CustomSettingBaseBean): ViewGroup {

            val viewGroup = CustomViewUtil.getViewByMtype(customSettingBaseBean.mtype!!, context)
            // Views of other mtypes, and beans with null content, are returned without any update
            // call.
            if (viewGroup != null && customSettingBaseBean.content != null) {
                when (customSettingBaseBean.mtype) {
                    CustomViewUtil.MYTYPE_SW_GROUP -> (viewGroup as CustomViewUpdate).update(customSettingBaseBean.content!!)
                    // Setting groups also get the item index that addSettingView assigned.
                    CustomViewUtil.MYTYPE_SET_GROUP -> (viewGroup as CustomViewUpdate).update(customSettingBaseBean.content!!, customSettingBaseBean.itemgroup)
                }

            }
            return viewGroup!!
        }
    }
}
