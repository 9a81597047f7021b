/*
 * Renders a single-row card from a JSON string parsed as MeZhuanList, using only its first item.
 * That item is shown as an icon, a balance text beside it and a title button on the right. Each
 * successful update discards the old children and rebuilds all three views, so the lateinit fields
 * hold the views from the latest successful update. One throttled click listener tells the views
 * apart by the companion's ids. It sends icon and balance taps to url_bill and title taps to
 * url_recharge.
 */
package com.renrorio.util.view.esuncustomview.mezhuan

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.response.MeZhuanList
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.esuncustomview.CustomViewUpdate
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.renrorio.router.UrlRouter
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class MeZhuanMenuGroup(context:Context): _ConstraintLayout(context),CustomViewUpdate{

    /**
     * Assigned only in update(json); reading them before a successful update throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var meZhuanIco:SimpleDraweeView
    private lateinit var meZhuanDesTv:TextView
    private lateinit var meTitleTv:TextView

    override fun update(baseBean: CustomViewBaseBean) {
        LogUtil.d(MeZhuanMenuGroup::class.java.simpleName, "json=" + baseBean)
        // content must be non-null; the !! throws otherwise.
        val json = baseBean.content!!
        update(json)
    }
    override fun update(json: String) {
        val dto =
            if (json.isEmpty()) null
            else try {
                // Empty input or any parse exception yields null.
                JSON.parseObject(json, MeZhuanList::class.java)
            } catch (e: Exception) {
                null
            }
        LogUtil.d(MeZhuanMenuGroup::class.java.simpleName, "json=" + json + ",data = " + dto)
        // Returns before removeAllViews, so a null payload or one without items keeps whatever the
        // card showed before.
        if(dto?.items.isNullOrEmpty()) return

        // Only the first item is displayed; later items are ignored.
        val itemBean = dto!!.items!![0]

        removeAllViews()

        //me
        meZhuanIco = simpleDraweeView {
            // Fixed ids let the constraints below and the click listener refer to these views.
            id = leftIco
            hierarchy?.apply {
                val drawableResId = R.drawable.me_zhuan
                // The same local drawable serves as both placeholder and failure image, so the
                // icon shows it until, or instead of, a loaded url.
                setPlaceholderImage(drawableResId, ScalingUtils.ScaleType.FOCUS_CROP)
                setFailureImage(drawableResId, ScalingUtils.ScaleType.FOCUS_CROP)
                setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
            }

        }.lparams(34.dp2Px, 34.dp2Px){
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            leftMargin = 15.dp2Px
        }
        meZhuanDesTv = textView {
            textSize = 15F
            textColor = 0xff111111.toInt()
            gravity = Gravity.LEFT
            id = meDesId
        }.lparams{
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            // Placed 15dp to the right of the icon and centred vertically in the card.
            leftToRight = leftIco
            leftMargin = 15.dp2Px
        }
        meTitleTv = textView {
            textSize = 14F
            id = meTitleId
            setBackgroundResource(R.drawable.me_zhuan_title_bg)
            textColor = 0xffffffff.toInt()
            gravity = Gravity.CENTER
        }.lparams(74.dp2Px, 30.dp2Px){
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            rightToRight = LayoutParams.PARENT_ID
            rightMargin = 15.dp2Px
        }

        //click
        val listener = object: ViewClickHelper.OnThrottleClickListener{
            override fun onClick(v: View) {
                // The icon and the balance text share one destination and the title button has
                // another; a missing url makes the tap do nothing.
                val clickedId = v?.id
                if(clickedId == leftIco || clickedId == meDesId){
                    itemBean.url_bill?.let {
                        // The router passes an Intent to this callback, which starts it from this
                        // view's context.
                        UrlRouter.openUrl(it, context) { intent ->
                            context.startActivity(intent)
                        }
                    }
                }else if(clickedId == meTitleId){
                    itemBean.url_recharge?.let {
                        UrlRouter.openUrl(it, context) { intent ->
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
        // All three views share one listener, and the click helper throttles repeated taps.
        ViewClickHelper.setOnClickThrottle1500ms(meZhuanDesTv, listener)


        ViewClickHelper.setOnClickThrottle1500ms(meTitleTv, listener)

        ViewClickHelper.setOnClickThrottle1500ms(meZhuanIco, listener)

        //data
        if(!TextUtils.isEmpty(itemBean.icon)){
            LogUtil.d(MeZhuanMenuGroup::class.java.simpleName, "icon")
            // Without an icon url the drawee keeps showing the placeholder.
            ImageLoader.loadUrl(meZhuanIco, itemBean.icon)
        }
        if(!TextUtils.isEmpty(itemBean.balance)){
            meZhuanDesTv.text = if(!TextUtils.isEmpty(itemBean.unit)){
                // The unit is appended only for a logged-in user: balance "120" with unit "coins"
                // gives "120coins" when logged in and "120" otherwise. An empty balance leaves the
                // text unset.
                if(UserSession.getInstance().isLoggedIn){
                    itemBean.balance+itemBean.unit
                }else{
                    itemBean.balance.toString()
                }
            }else itemBean.balance
        }
        if(!TextUtils.isEmpty(itemBean.title)){
            meTitleTv.text = itemBean.title
        }else{
            // The views are rebuilt on each update, so hiding the title here does not carry over
            // to the next update.
            meTitleTv.visibility = View.GONE
        }

    }
    override fun update(json: String, needLogin: Boolean) {

    }

    override fun update(json: String, groupType: Int) {

    }

    init {
        setBackgroundResource(R.drawable.shape_white)
        // Sizes the card itself: full width, 70dp tall, with 15dp left, right and top margins.
        lparams(width = matchParent, height = 70.dp2Px) {
            leftMargin = 15.dp2Px
            rightMargin = 15.dp2Px
            topMargin = 15.dp2Px
        }
    }
    companion object{
        /**
         * Generated once when the class loads and shared by every instance; the listener compares
         * clicked ids against these values.
         */
        val leftIco = ViewCompat.generateViewId()
        var meDesId = View.generateViewId()
        var meTitleId = View.generateViewId()
    }
}
