/*
 * Shows a live text feed for a basketball match in a list built lazily: the AnkoViewStub inflates
 * a constraint layout holding a LoadMoreListView only when the fragment becomes visible.
 * ZhiBoListConfigurator configures the list. After inflation, the accumulated mData is pushed to
 * the adapter, if one is set, and a MatchStatusView footer is added. addData puts new entries at
 * the top in reverse order and pushes the whole list again.
 */
package com.renrorio.mainact.home.basketball

import org.jetbrains.anko.custom.customView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.adapter.BasketLiveAdapter
import com.renrorio.mainact.home.basketball.data.BasketLiveDataResponse.ZhiBoBean.InfoBean
import com.renrorio.mainact.home.basketball.view.MatchStatusView
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.padding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.matchParent

class ZhiBoFragment : BaseFragment() {

    private var mViewStub: AnkoViewStub? = null
    var mRecyclerView: LoadMoreListView? = null
    var mAdapter : BasketLiveAdapter? = null
    /**
     * Lives outside the view, so entries added before inflation are still shown once the list
     * exists.
     */
    val mData  : ArrayList<InfoBean> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return context?.run {
            inflateView(this)
        }
    }

    private fun inflateView(context: Context): AnkoViewStub = context.customView<AnkoViewStub>(init = {
                mViewStub = this
                onInflate {
                    it.constraintLayout {
                        mRecyclerView = loadMoreListView {
                            ZhiBoListConfigurator(this@ZhiBoFragment).invoke(this)
                        }
                        mRecyclerView?.lparams(width = matchParent, height = matchParent)

                        LogUtil.d(ZhiBoFragment::class.java.simpleName," set Data()")
                        mAdapter?.setItems(mData)

                        mRecyclerView?.apply {
                            // The footer is 30 dp high with 6 dp padding, both converted to
                            // pixels.
                            setFooterView(MatchStatusView(this@constraintLayout.context).apply {
                                val footerParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30.getDp2Px())
                                padding = 6.getDp2Px()
                                layoutParams = footerParams
                            })
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    }
                }
            })


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a fragment that is already visible when its view is created; later visibility
        // changes go through setUserVisibleHint.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }

    fun addData(newData: List<InfoBean>) {
        // 新数据倒序插入到列表顶部
        mData.addAll(0,newData.reversed())
        LogUtil.d(ZhiBoFragment::class.java.simpleName, "section addData()")
        // Without an adapter, the entries stay in mData until inflation hands them over.
        mAdapter?.setItems(mData)
    }
}
