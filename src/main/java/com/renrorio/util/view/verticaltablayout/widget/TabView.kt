/*
 * A centered TextView tab that implements Checkable. setChecked stores the flag, mirrors it into
 * isSelected and calls refresh, which picks the title color and left icon for that state. setBadge
 * rewrites the text from the stored title, so it must come after setTitle, as VerticalTabLayout
 * chains them.
 */
package com.renrorio.util.view.verticaltablayout.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.Checkable
import android.widget.TextView

/**
 * 竖向 Tab 的一项，选中时换标题颜色与图标
 */
class TabView(context: Context) : TextView(context), ITabView, Checkable {
    private var mTitle: ITabView.TabTitle? = null
    private var mIcon: ITabView.TabIcon? = null
    private var mBadge: ITabView.TabBadge? = null
    private var mChecked = false

    init {
        gravity = Gravity.CENTER
        // 10 dp in pixels; at density 3.0 that is 30 px on each side.
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    override fun setTitle(title: ITabView.TabTitle?): TabView {
        mTitle = title
        text = title?.content
        title?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.titleTextSize.toFloat()) }
        refresh()
        return this
    }

    fun getTitle(): ITabView.TabTitle? = mTitle

    fun setIcon(icon: ITabView.TabIcon?): TabView {
        mIcon = icon
        refresh()
        return this
    }

    fun setBadge(badge: ITabView.TabBadge?): TabView {
        mBadge = badge
        val title = mTitle?.content ?: ""
        // Example: title News with badge 3 shows News(3); a badge of 0 or less shows the plain
        // title.
        text = if (badge != null && badge.badgeNumber > 0) "$title(${badge.badgeNumber})" else title
        return this
    }

    private fun refresh() {
        mTitle?.let { setTextColor(if (mChecked) it.colorSelected else it.colorNormal) }
        mIcon?.let {
            val res = if (mChecked) it.selectedIcon else it.normalIcon
            setCompoundDrawablesWithIntrinsicBounds(if (res != 0) res else 0, 0, 0, 0)
        }
    }

    override fun setChecked(checked: Boolean) {
        mChecked = checked
        // isSelected lets state_selected drawables, such as a tab background, follow the check.
        isSelected = checked
        refresh()
    }

    override fun isChecked(): Boolean = mChecked

    override fun toggle() {
        setChecked(!mChecked)
    }
}
