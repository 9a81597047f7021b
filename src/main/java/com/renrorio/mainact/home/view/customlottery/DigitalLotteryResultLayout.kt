/*
 * Horizontal row that shows either a set of numbered lottery balls with an optional try code, or a
 * "no result" row with an hours:minutes box pair and an optional reward count. The public
 * postLotteryResult parses a "|"-grouped string, checks every number, then hands the list to the
 * private overload. That overload and postLotteryNoResult both clear old children, reset the top
 * margin, add fresh views and set mStatus, which drives visibility. Because the reset steps cast
 * layoutParams to MarginLayoutParams, posting needs this view to already hold margin-capable
 * layout params, or the cast throws.
 */
package com.renrorio.mainact.home.view.customlottery

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.mainact.home.model.LotteryBall
import com.renrorio.mainact.home.model.LotteryDrawInfo
import com.renrorio.mesportstore.R
import java.util.LinkedList

class DigitalLotteryResultLayout : LinearLayout{

    companion object {
        /**
         * Only NONE hides the view; HAS_RESULT and HAS_NO_RESULT both show it and differ only in
         * which row was built.
         */
        private val NONE = 0
        private var HAS_RESULT = 1
        private var HAS_NO_RESULT = 2

    }

    /**
     * Both constructors start the view hidden (GONE) until one of the post methods fills it.
     */
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs){
        mStatus = NONE
        performStatusChanged()
    }
    constructor(ctx: Context) : super(ctx) {
        mStatus = NONE
        performStatusChanged()
    }

    /**
     * Property initializers run before secondary constructor bodies, so the NONE set in the
     * constructors is not overwritten by this 0.
     */
    private var mStatus: Int = 0


    /**
     * Pads to two characters: 7 gives "07", while 12 stays "12".
     */
    private fun fixNumberFormatIfNeeded(number:Int):String {
        return if(number<10){
            "0"+number
        }else{
            ""+number
        }
    }

    /**
     * Builds one 32dp square ball with a 7dp right gap; with fixFormat false a 7 shows as "7"
     * instead of "07".
     */
    private fun instantiateCircleTextView(lotteryObj: LotteryBall,fixFormat:Boolean):TextView{
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dp_size_32dp),
            resources.getDimensionPixelSize(R.dimen.dp_size_32dp))
        layoutParams.setMargins(
            0,
            0,
            resources.getDimensionPixelSize(R.dimen.dp_size_7dp),
            0)
        textView.layoutParams=layoutParams
        textView.text = if(fixFormat)fixNumberFormatIfNeeded(lotteryObj.number)else lotteryObj.number.toString()+""
        if(lotteryObj.isSpecial){
            textView.background = ContextCompat.getDrawable(context, R.drawable.circle_special_drawable)
        }else{
            textView.background = ContextCompat.getDrawable(context, R.drawable.circle_normal_drawable)
        }
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_A7))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.sp_size_16sp_T16).toFloat())
        textView.gravity = Gravity.CENTER
        return textView
    }

    /**
     * Adds, in order, the label, the hours box (10dp left margin), the separator, the minutes box,
     * then the reward text if wanted.
     */
    private fun instantiateNoResultView(lotteryDrawInfo: LotteryDrawInfo,hasReward:Boolean){
        val description = resources.getString(R.string.tonight_lottery_time)
        val textView1 = newDescriptionTextView(description,0)

        val textView2 = newTimerTextView(lotteryDrawInfo.hours)
        // newTimerTextView sets LinearLayout.LayoutParams, a MarginLayoutParams subclass, so this
        // cast holds.
        val timerParams = textView2.layoutParams as ViewGroup.MarginLayoutParams
        timerParams.setMargins(
            resources.getDimensionPixelSize(R.dimen.dp_size_10dp),
            0,0,0)
        textView2.layoutParams = timerParams

        val textView3 = newSplitTextView()

        val textView4 = newTimerTextView(lotteryDrawInfo.minutes)

        addView(textView1)
        addView(textView2)
        addView(textView3)
        addView(textView4)

        shouldDisplayJackOpt(hasReward, lotteryDrawInfo)
    }

    /**
     * leftMargin is in pixels: 0 for the leading label and 20dp for the trailing try-code and
     * reward texts.
     */
    private fun newDescriptionTextView(text:String,leftMargin:Int):TextView {
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(leftMargin,0,0,0)
        textView.gravity=Gravity.CENTER
        textView.layoutParams=layoutParams
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.sp_size_13sp_T13).toFloat())
        textView.setTextColor(resources.getColor(R.color.color_787878_A3))
        textView.text=text
        return textView
    }

    /**
     * Separator between hours and minutes: 2dp wide with 5dp on each side.
     */
    private fun newSplitTextView():TextView{
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dp_size_2dp),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(
            resources.getDimensionPixelSize(R.dimen.dp_size_5dp),
            0,
            resources.getDimensionPixelSize(R.dimen.dp_size_5dp),
            0)
        textView.gravity=Gravity.CENTER
        textView.layoutParams=layoutParams
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.sp_size_13sp_T13).toFloat())
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_f63f3f_B2))
        textView.text=resources.getString(R.string.split)
        return textView
    }

    /**
     * Fixed 23x25dp box; a value of 5 shows as "05".
     */
    private fun newTimerTextView(time:Int):TextView{
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dp_size_23dp),
            resources.getDimensionPixelSize(R.dimen.dp_size_25dp))
        textView.gravity= Gravity.CENTER
        textView.layoutParams=layoutParams
        textView.background = ContextCompat.getDrawable(context, R.drawable.rectangle_backgroud_drawable)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.sp_size_14sp_T14).toFloat())
        textView.setTextColor(resources.getColor(R.color.color_ffffff_B12))
        textView.text=fixNumberFormatIfNeeded(time)
        return textView
    }

    private fun performStatusChanged() {
        if(NONE == mStatus){
            this.visibility=View.GONE
        }else{
            this.visibility=View.VISIBLE
        }
    }

    /**
     * Only the first tryCode is read, and its commas become spaces, so "1,2,3" is shown as the
     * try_code text plus "1 2 3".
     */
    private fun postLotteryResult(data: List<LotteryBall>,doFix:Boolean,vararg tryCode:String) {
        reset2LotteryResult()
        for(obj:LotteryBall in data){
            addView(instantiateCircleTextView(obj,doFix))
        }
        // An empty vararg or an empty first code adds no try-code text.
        if(tryCode.isNotEmpty() && !TextUtils.isEmpty(tryCode[0])){
            val string = resources.getString(R.string.try_code)
            val code = tryCode[0]
            addView(newDescriptionTextView(string+code.replace(",".toRegex(), " "),resources.getDimensionPixelSize(R.dimen.dp_size_20dp)))
        }
        mStatus = HAS_RESULT
        performStatusChanged()
    }

    /**
     * Writes a 22dp top margin into the existing params object and sets it back so the parent lays
     * the view out again.
     */
    private fun reset2HasNoResult() {
        removeAllViews()
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0,
            resources.getDimensionPixelSize(R.dimen.dp_size_22dp),
            0,
            0)
        setLayoutParams(layoutParams)
    }

    /**
     * Same as reset2HasNoResult but with an 18dp top margin for the ball row.
     */
    private fun reset2LotteryResult() {
        removeAllViews()
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0,
            resources.getDimensionPixelSize(R.dimen.dp_size_18dp),
            0,
            0)
        setLayoutParams(layoutParams)
    }

    private fun shouldDisplayJackOpt(hasReward: Boolean, lotteryDrawInfo: LotteryDrawInfo) {
        if(hasReward){
            addView(
                newDescriptionTextView(
                    resources.getString(R.string.reward_count) + lotteryDrawInfo.rewardCount,
                    resources.getDimensionPixelSize(R.dimen.dp_size_20dp))
            )

        }
    }

    /**
     * Forces a horizontal row before each measure, whatever orientation XML gave.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if(orientation != LinearLayout.HORIZONTAL){
            orientation = LinearLayout.HORIZONTAL
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Status is set only after the new views are added, so the view turns visible with a complete
     * row.
     */
    fun postLotteryNoResult(lotteryDrawInfo: LotteryDrawInfo, hasReward: Boolean) {
        reset2HasNoResult()
        instantiateNoResultView(lotteryDrawInfo,hasReward)
        mStatus = HAS_NO_RESULT
        performStatusChanged()
    }

    /**
     * Example: "1,5,12|3" yields normal balls 1, 5 and 12 and a special 3. Returns false on any
     * bad number before touching the view, so the current display stays as it was.
     */
    fun postLotteryResult(data: String, doFix: Boolean,vararg tryCode:String): Boolean {
        val list = LinkedList<LotteryBall>()
        // Trailing empty groups are dropped: "1,2|" yields the single group "1,2".
        val splits = data.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var iterator = 0
        var special = false
        for(split in splits){
            val nums = split.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // the first group holds normal balls, the following groups special ones
            special = if(iterator == 0){
                false
            }else{
                iterator == 1 || special
            }
            for(num in nums){
                val number =
                    try{
                        // Text that is not a plain integer, such as " 7" with a space, throws here
                        // and the whole parse returns false.
                        num.toInt()
                    }catch (e:Exception){
                        return false
                    }
                // The 0..99 range keeps every number within the two digits that
                // fixNumberFormatIfNeeded pads to.
                if(number<0 || number>99)return false
                list.add(LotteryBall(number,special))
            }
            iterator++

        }
        // The spread passes the caller's try codes on unchanged.
        postLotteryResult(list,doFix,*tryCode)
        return true
    }
}
