/*
 * Lets the user choose up to eight frequently used channels from their subscribed channels and
 * save that choice. initView builds a title bar and a two-page switch view, shows a loading
 * dialog, registers observers through subUsual, and only then asks the view model to load. The
 * load observer fills usualList and channelList and gives each its own adapter, and both adapters
 * share mItemClick. Removing a channel drops it from usualList and sets the matching channelList
 * entry's selectStatus to "0"; adding does the reverse with "1". The save text appears after any
 * add or remove tap and sends the channel ids joined by commas.
 */
package com.renrorio.mainact.home.channel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.esunTitleBar
import com.renrorio.d.contact.overScrollView
import com.renrorio.d.contact.switchView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.repository.ChannelManager
import com.renrorio.mainact.home.channel.viewmodel.UsualChannelViewModel
import com.renrorio.mainact.home.channel.viewmodel.UsualChannelViewModelFactory
import com.renrorio.mainact.home.channel.model.response.UsualChannelBean
import com.renrorio.mainact.home.channel.model.response.UsualChannelResponse
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/** 修改常用频道页面 */

class UsualUseChannelActivity : BaseActivity() {

    // 全部频道列表
    private val channelList = ArrayList<ChannelSubscribedItemBean>()
    // 常用频道列表
    private var usualList = ArrayList<UsualChannelBean>()

    private lateinit var mTitleBar: EsunTitleBar
    private lateinit var mSwitchView: SwitchView
    lateinit var mCommomUseRec: RecyclerView
    lateinit var mSubcibeRec: RecyclerView
    lateinit var mChannelDes: TextView
    private lateinit var mUsualAdapter: HotHeadAdapter
    private lateinit var mChannelAdapter: HotHeadAdapter
    lateinit var mChannelErrorStubView: ChannelErrorStubView

    /**
     * Created lazily on first access, through a factory that wraps a ChannelManager built on
     * esunNetClient.
     */
    internal val viewModel: UsualChannelViewModel by viewModels { UsualChannelViewModelFactory(
        ChannelManager(esunNetClient))

    }

    /**
     * Comma-joined ids built just before saving, e.g. ids 3, 7, 12 give "3,7,12"; it is reset to
     * "" before each build.
     */
    private var updateStr: String? = null

    //勾选监听事件
    private val mItemClick = object :ChannelClickListener{

        // Matches on channelid against both lists and handles only the first match in each. A null
        // channelid gives -1 and leaves both lists untouched.
        override fun onRemoveChannel(reflectBean: UsualChannelBean) {
            mTitleBar.mRightText?.visibility =View.VISIBLE
            var subPos: Int = when(reflectBean.channelid){
                null ->-1
                else ->{
                    var pos = -1
                    // takeIf skips the loop when the list is empty, so the let block then does
                    // nothing.
                    channelList.size.takeIf {it > 0 }?.let {
                        for(i in 0 until it){
                            if (channelList[i].channelId == reflectBean.channelid){
                                pos = i
                                channelList[i].selectStatus = "0"
                                break
                            }
                        }
                    }

                    usualList.size.takeIf { it > 0 }?.let {
                        for (i in 0 until it){
                            if (usualList[i].channelid == reflectBean.channelid){
                                // The same index goes to removeAt and notifyItemRemoved so the
                                // adapter stays in step. The break matters because the loop bound
                                // is the old size, and continuing would index past the shrunk
                                // list.
                                usualList.removeAt(i)
                                mUsualAdapter.notifyItemRemoved(i)
                                break
                            }
                        }
                    }
                    pos
                }
            }

            // The subscribed list is redrawn only when a matching entry was found and its checkbox
            // state changed.
            if (subPos != -1){
                mChannelAdapter.notifyItemChanged(subPos)
            }

            //刷新常用频道标题
            if (usualList.size>0){
                mChannelDes.text = "常用频道("+usualList.size +"/8)"
            }else{
                mChannelDes.text = "常用频道(0/8)"
            }
        }

        // The save text is shown before the limit check, so a refused add still reveals it.
        override fun onAddChannel(reflectBean: ChannelSubscribedItemBean) {
            //如果当前已经勾选8个，提示
            mTitleBar.mRightText?.visibility =View.VISIBLE
            if (usualList.size>=8){
                ToastUtil.showToast("最多添加8个")
                return
            }
            // Copies id, title and image from the subscribed item into a new usual-channel bean.
            val bean = UsualChannelBean().apply {
                this.channelid = reflectBean.channelId
                this.channelname = reflectBean.title
                this.image = reflectBean.image
            }
            // Finds the subscribed entry with the same id and marks it selected with "1"; -1 means
            // no match, so there is nothing to redraw.
            val subChannelPos :Int = when(channelList.size){
                0 ->-1
                else ->{
                    var pos = -1
                    val size = channelList.size
                    for (i in 0 until size){
                        if (channelList[i].channelId == reflectBean.channelId){
                            pos = i
                            channelList[i].selectStatus = "1"
                            break
                        }
                    }
                    pos
                }
            }
            // The bean is appended, so its position is size-1, e.g. the fourth item is inserted at
            // 3.
            usualList .add(bean)
            mUsualAdapter.notifyItemInserted(usualList.size-1)
            if (subChannelPos!=-1){
                mChannelAdapter.notifyItemChanged(subChannelPos)
            }

            mChannelDes.text = "常用频道("+usualList.size +"/8)"
        }

    }



    private fun subUsual(){

        // dismissDialog runs first so the loading dialog closes on both success and failure. A
        // null response switches to page 0, the error stub, with its state chosen by network
        // connectivity; otherwise page 1, the lists, is shown.
        viewModel.usualChannels.observe(this, Observer<UsualChannelResponse?>{
            dismissDialog()
            if (it == null) {
                mSwitchView.selected = 0
                if (DeviceInfoUtil.isNetworkConnected()) {
                    // 加载失败
                    mChannelErrorStubView.applyState(6)
                } else {
                    // 网络异常
                    mChannelErrorStubView.applyState(1)
                }
                return@Observer
            }

            mSwitchView.selected = 1

            // addAll appends to whatever the lists already hold, and the adapter is created only
            // here. mUsualAdapter and mChannelAdapter are lateinit and exist only after a non-null
            // response.
            usualList.addAll(it.often_channels!!)
            mUsualAdapter = HotHeadAdapter(this,usualList,mItemClick)

            mCommomUseRec.adapter = mUsualAdapter
            if (usualList.size > 0) {
                mChannelDes.text = "常用频道(${usualList.size}/8)"
            } else {
                mChannelDes.text = "常用频道(0/8)"
            }

            channelList.addAll(it.subnews!!)

            //更新是否勾选状态
            usualList.size.takeIf { it>0 }?.let {
                for (i in 0 until it){
                    channelList.size.takeIf { it>0}?.let {
                        for (j in 0 until it) {
                            if (channelList[j].channelId == usualList[i].channelid) {
                                channelList[j].selectStatus = "1"
                                break
                            }
                        }
                    }
                }
            }
            // Both adapters share mItemClick, which is what keeps the two lists in step.
            mChannelAdapter = HotHeadAdapter(this,channelList,mItemClick)
            mSubcibeRec.adapter = mChannelAdapter

        })

        //修改保存结果

        viewModel.channelName.observe(this, Observer<String>{
            // Only the exact reply "修改成功" counts as success: it sends the refresh broadcast
            // through the local broadcast manager and closes the page. Any other text is only
            // shown as a toast, and the page stays open.
            if (it == "修改成功") {
                ToastUtil.showToast(it)
                EsunApplication.getLocalBroadcastManager()?.sendBroadcast(Intent("com.renrorio.mainact.usual_channel.REFRESH"))
                finish()
            } else {
                ToastUtil.showToast(it)
            }
        })
    }


    /**
     * Callbacks the adapters use to report a tap on a usual channel (remove) or on a subscribed
     * channel (add).
     */
    interface ChannelClickListener{
        fun onRemoveChannel(reflectBean: UsualChannelBean)
        fun onAddChannel(reflectBean: ChannelSubscribedItemBean)
    }


    companion object{
        private const val COMMON_USE = "commom_use"
    }




    /**
     * 初始化view，创建列表
     */
    fun initView(){
        // The colour literal is a Long because of its alpha byte, so toInt is needed to pass it as
        // an ARGB Int.
        swipeLayout?.setBackgroundColor(0xFFF4F4F4.toInt())
        verticalLayout {

            mTitleBar =  esunTitleBar {
                mTitleText?.text = "编辑常用频道"

                mBack?.setOnClickListener { onBackPressed() }
                // The save text starts hidden and is shown by the first add or remove tap in
                // mItemClick.
                mRightText?.let {
                    it.setTextColor(0xFFFFAA00.toInt())
                    it.text = "保存修改"
                    it.visibility = View.GONE
                }
                mRightText?.setOnClickListener {


                    // An empty selection is saved as an empty string.
                    when(usualList.size>0){
                        true ->{
                            //点击传递参数进行保存
                            updateStr = ""
                            usualList.size.takeIf { it>0 }?.let {
                                for(i in 0 until it){
                                     // A comma follows every id except the last one.
                                     updateStr = if (i == usualList.size-1){
                                         updateStr + usualList[i].channelid
                                     }else{
                                         updateStr + usualList[i].channelid +","
                                     }
                                }
                            }

                            viewModel.updateChannels(updateStr!!)
                        }
                        else ->{
                            viewModel.updateChannels("")
                        }
                    }
                }

                // This listener replaces the one set earlier on mBack, so a back tap always goes
                // through this check.
                mBack?.setOnClickListener{

                    var i= mRightText?.visibility
                    // A visible save text means there are unsaved changes. "否" leaves without
                    // saving, and "确认" saves with the same comma joining as the save text.
                    when(i){
                        View.VISIBLE ->{
                            //有未保存的修改时提示用户是否保存
                             val dialog = DialogUtil.createDoubleBtnDialog(this@UsualUseChannelActivity,"","是否保存修改？","否","确认",
                                 object:DialogUtil.DoubleBtnListener {
                                    override fun leftBtnOnClickListener() {
                                        onBackPressed()
                                    }

                                    override fun rightBtnOnclickListener() {
                                                when(usualList.size){
                                                    0 -> viewModel.updateChannels("")
                                                    else ->{
                                                        updateStr = ""
                                                        val size = usualList.size
                                                        for (i in 0 until size){
                                                            updateStr = if (i ==usualList.size-1){
                                                                updateStr + usualList[i].channelid
                                                            }else{
                                                                updateStr + usualList[i].channelid +","
                                                            }

                                                        }
                                                        viewModel.updateChannels(updateStr!!)
                                                    }
                                                }
                                    }

                                })
                            // The dialog helper may return null, so show is called only on a
                            // created dialog.
                            dialog?.let { it.show() }
                        }
                        else ->{
                            onBackPressed()
                        }
                    }


                }


            }
            //switch页面
            mSwitchView = switchView {

                // Page order matters: index 0 is the error stub and index 1 is the channel lists,
                // matching the selected values set in subUsual.
                overScrollView(ChannelErrorStubInitializer(this, this@UsualUseChannelActivity)).apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }

                overScrollView(ChannelListLayoutBinder(this@UsualUseChannelActivity)).apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }

            }.lparams(width = matchParent, height = matchParent)
        }

        // The observers are registered before the load starts, so the response reaches them and
        // the dialog is dismissed.
        showDialog()
        subUsual()
        viewModel.loadUsualChannels()
    }


    /**
     * The whole screen, its observers and the first load come from initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
