/*
 * Builds a pull-to-refresh JSON view page with a floating button pinned to its bottom-right
 * corner, and refreshes the page when its tab is clicked again. The button's configuration travels
 * as a JSON string in the fragment arguments. initContainer parses that string, keeps the first
 * item that maps to a bean, and passes whether that item validates to both the state-view manager
 * and the button initializer. The refresh layout must exist before onTabClick can refresh it.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import com.renrorio.esunlibrary.jsonview.json.util.parseJsonMap
import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.model.FloatingBtnBean
import com.renrorio.mainact.home.other.HomeTabListener
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil
import com.renrorio.util.view.jsonview.component.JsonViewFragment
import com.renrorio.util.view.jsonview.jsonEsunRefreshLayout
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import f.a.a.A

/**
 * 新版的资讯栏
 */
class HeadlineFragmentV413 : JsonViewFragment(), HomeTabListener {

    private lateinit var mRefreshLayout: EsunRefreshLayout
    private lateinit var mFloatingView: SimpleDraweeView

    /**
     * Kept in the arguments bundle rather than in a field, so it survives the fragment being
     * recreated; setting null removes the key.
     */
    private var floatingViewData: String?
        get() = arguments?.getString(FLOATING_VIEW)
        set(value) {
            val bundle = arguments ?: Bundle()
            if (value == null) {
                bundle.remove(FLOATING_VIEW)
            } else {
                bundle.putString(FLOATING_VIEW, value)
            }
            // Reassigning is needed when a new Bundle was created above; otherwise the value would
            // be lost.
            arguments = bundle
        }

    override fun initContainer(container: A, context: Context, savedInstanceState: Bundle?) {
        // With no stored string, json and floatingData stay null and v becomes false.
        val json = floatingViewData?.parseJsonMap()

        // 取 content 中的第一个浮标配置
        val floatingData = json?.let {
            val content = it["content"] as? Map<String, Any?>
            val beans = ArrayList<FloatingBtnBean>()
            if (content != null) {
                EsunJsonMappingUtil.getItemsFromContent(content)?.forEach { item ->
                    val bean = (JSON.toJSON(item) as? JSON)?.let { itemJson ->
                        JSON.toJavaObject(itemJson, FloatingBtnBean::class.java)
                    }
                    if (bean != null) {
                        beans.add(bean)
                    }
                }
            }
            // Items that fastjson cannot map are skipped, so if the first of three items fails to
            // map, the second becomes the button.
            beans.firstOrNull()
        }
        val v = floatingData?.checkValidate() ?: false
        val stateViewManager = StateViewManager(this, v)

        //获取数据,并加载
        mRefreshLayout = container.jsonEsunRefreshLayout(RefreshLayoutInitializer(this, stateViewManager, context))

        //下方浮标
        mFloatingView = container.simpleDraweeView(FloatingViewInitializer(this, v, floatingData, context)).apply {
            // The button is a fixed 72 by 68 dp, pinned bottom-right with a 56 dp bottom margin
            // and a 15 dp right margin.
            val width = 72.dp2Px
            val height = 68.dp2Px
            val lp = FrameLayout.LayoutParams(width, height)
            lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            lp.bottomMargin = 56.dp2Px
            lp.rightMargin  = 15.dp2Px
            layoutParams = lp
        }
        mFloatingView.hierarchy.a(com.facebook.drawee.d.s.f)
    }

    override fun onTabClick() {
        // Guards against a tab click before initContainer has run, because reading the lateinit
        // field then would throw.
        if (::mRefreshLayout.isInitialized) {
            mRefreshLayout.doRefresh(true)
        }
    }

    companion object {
        private const val FLOATING_VIEW = "#floating_view#"
    }


}
