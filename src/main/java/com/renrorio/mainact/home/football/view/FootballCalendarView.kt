/*
 * Builds a month-style date picker with three parts: a header showing the selected year and month,
 * a row of seven weekday labels from Monday to Sunday, and a seven-column grid of dates filled by
 * CalendarDateAdapter. Callers set mCurrentDate and mEffectDateList, and optionally
 * mExCurrentData, before calling setDateData. That method marks each CalendarDayBean as selected,
 * clickable or shown and hands the list to the adapter. One column width, computed from the real
 * screen width, is shared by the header offset and the adapter items. Taps in the grid update the
 * header and are passed on to the listener set with setAdapterItemInterface.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ext.setMarginDp
import app.common.util.ext.setPaddingDp
import org.jetbrains.anko.windowManager
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.CalendarDayBean
import com.renrorio.mesportstore.R
import com.renrorio.net.util.DateStringUtil
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FootballCalendarView(context: Context) : LinearLayout(context, null, 0) {
    private val TAG = FootballCalendarView::class.java.simpleName
    /**
     * Date to mark as selected; it is compared with each bean's sourceDate by plain string
     * equality.
     */
    var mCurrentDate: String? = null
    /**
     * Dates that can be clicked. setDateData treats the first element as the range start and the
     * last as the range end, so the order of this list matters.
     */
    var mEffectDateList = ArrayList<String>()
    /**
     * Fallback source for the header text, used only when mCurrentDate is null.
     */
    var mExCurrentData: String? = null
    private var adapterItemInterface: AdapterItemListener? = null
    private var dateTextView: TextView? = null
    private var adapter: CalendarDateAdapter? = null
    private var recyclerView: RecyclerView? = null


    init {
        val point = Point()
        // Uses the real display size, which includes system bars, not the window's size.
        this.context.windowManager.defaultDisplay.getRealSize(point)
        setPaddingDp(15.dp2Px)
        // Splits the screen width, minus 15dp on each side, into seven columns using integer
        // division. For example, a 1080px screen at density 3 gives (1080 - 45 - 45) / 7 = 141px
        // per column.
        val widthItem = (point.x - 15.dp2Px - 15.dp2Px) / 7
        backgroundResource = R.drawable.score_dialog_bg_drawable
        orientation = LinearLayout.VERTICAL
        dateTextView = textView {
            text = ""
            textSize = 12f
            textColor = 0xFF333333.toInt()
            setMarginDp(15.dp2Px)
            setPaddingDp(15.dp2Px)
        }

        linearLayout {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                leftMargin = 15.dp2Px
                rightMargin = 15.dp2Px
            }
            orientation = LinearLayout.HORIZONTAL
            textView {
                this.isEnabled = false
                text = "一"
                backgroundResource = R.drawable.standard_item_ripple_selector
                this.textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
                val lenth = paint.measureText("一")

                //对dateTextView进行间距计算
                dateTextView?.let {
                    it.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // Moves the header so it starts where the centred Monday label starts.
                        // With widthItem 141 and a label 42px wide, 70 - 21 = 49, added to the
                        // 45px margin.
                        leftMargin = 15.dp2Px + (widthItem / 2 - (lenth / 2)).toInt()
                    }
                    LogUtil.d(TAG, "widthItem = $widthItem" + "textLenth = $lenth")
                }
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }

            textView {
                text = "二"
                textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }

            textView {
                text = "三"
                textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }

            textView {
                text = "四"
                textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }

            textView {
                text = "五"
                textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }

            textView {
                text = "六"
                textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }

            textView {
                text = "日"
                textSize = 14f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
            }.lparams(0, WRAP_CONTENT) {
                weight = 1f
                gravity = Gravity.CENTER
            }
        }

        recyclerView = RecyclerView(this.context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                topMargin = 8.dp2Px
                gravity = Gravity.CENTER
                leftMargin = 15.dp2Px
                rightMargin = 15.dp2Px
            }
            layoutManager = GridLayoutManager(this.context, 7)
            this@FootballCalendarView.adapter = CalendarDateAdapter(this.context).apply {
                setItemSize(widthItem)
                setListener(object : AdapterItemListener {
                    // Only the first selected date is used to build the header. The first two
                    // parts returned by splitDate become the year and month.
                    override fun onItemSelected(dateIndex: MutableList<String>?) {
                        // The header is updated only when an outer listener is registered. Without
                        // one, a tap changes neither the header nor anything outside this view.
                        if (this@FootballCalendarView.adapterItemInterface != null) {
                            this@FootballCalendarView.dateTextView?.text = DateStringUtil.splitDate(dateIndex!![0])!![0] + "年" + DateStringUtil.splitDate(dateIndex[0])!![1] + "月"
                            this@FootballCalendarView.adapterItemInterface?.onItemSelected(dateIndex)
                        }

                    }
                })
            }
            adapter = this@FootballCalendarView.adapter
        }
        addView(recyclerView)
        // Passing null returns right after logging, so the grid starts empty until a caller
        // supplies data.
        setDateData(null)
    }

    fun setAdapterItemInterface(listener: AdapterItemListener?) {
        adapterItemInterface = listener
    }

    fun setDateData(dateList: ArrayList<CalendarDayBean>?) {
        LogUtil.d(TAG, dateList.toString())
        if (dateList == null) {
            return
        }

        val size = dateList.size
        if (size > 0) {
            for (i in 0 until size) {
                // Any bean whose sourceDate matches mCurrentDate is flagged as selected and sets
                // the header. When several match, the last one decides the header text.
                if (dateList[i].sourceDate == mCurrentDate) {
                    dateList[i].isSelect = true
                    //更新已选择的月份
                    dateTextView?.text = DateStringUtil.splitDate(dateList[i].sourceDate!!)!![0] + "年" + DateStringUtil.splitDate(dateList[i].sourceDate!!)!![1] + "月"
                }
                // A date is clickable only if it appears exactly in mEffectDateList.
                dateList[i].canClickable = mEffectDateList.contains(dateList[i].sourceDate)
                //不在有效日期中时，判断是否处于首尾有效日期之间（含首尾）
                dateList[i].isShow = mEffectDateList.contains(dateList[i].sourceDate) || mEffectDateList.isNotEmpty() && run {
                    val nowTime = dateList[i].sourceDate!!
                    val startTime = mEffectDateList.first()
                    val endTime = mEffectDateList.last()
                    // This pattern must match the format of both sourceDate and the list entries
                    // for parse to succeed.
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    var nowDate: Date? = null
                    var startDate: Date? = null
                    var endDate: Date? = null
                    try {
                        nowDate = format.parse(nowTime)
                        startDate = format.parse(startTime)
                        endDate = format.parse(endTime)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    // Equal timestamps count as inside the range, because Calendar.after and
                    // Calendar.before exclude both ends.
                    if (nowDate!!.time == startDate!!.time || nowDate.time == endDate!!.time) {
                        true
                    } else {
                        val now = Calendar.getInstance()
                        now.time = nowDate
                        val begin = Calendar.getInstance()
                        begin.time = startDate
                        val end = Calendar.getInstance()
                        end.time = endDate
                        now.after(begin) && now.before(end)
                    }
                }
            }
        }

        LogUtil.d(TAG, "$mExCurrentData")
        //进行默认选择的赋值
        if (mCurrentDate == null && mExCurrentData != null) {
            dateTextView?.text = DateStringUtil.splitDate(mExCurrentData!!)!![0] + "年" + DateStringUtil.splitDate(mExCurrentData!!)!![1] + "月"
        }
        // The list is handed over even when it is empty, so the adapter can clear any earlier
        // dates.
        adapter?.setItems(dateList)
    }
}
