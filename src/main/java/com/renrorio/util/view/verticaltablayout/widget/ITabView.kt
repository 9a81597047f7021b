/*
 * Describes one vertical tab's content as value objects. TabTitle is built only through its
 * Builder, TabIcon holds selected and normal drawable resources, and TabBadge holds a count and a
 * background color that defaults to Color.RED. setTitle returns the view so calls can be chained.
 */
package com.renrorio.util.view.verticaltablayout.widget

import android.graphics.Color

/**
 * 竖向 Tab 的一项：标题、图标、角标
 */
interface ITabView {

    fun setTitle(title: TabTitle?): ITabView

    /**
     * 标题：选中/未选中的文字颜色，字号（sp）
     */
    class TabTitle private constructor(builder: Builder) {
        val colorSelected: Int = builder.colorSelected
        val colorNormal: Int = builder.colorNormal
        val titleTextSize: Int = builder.titleTextSize
        val content: String = builder.content

        class Builder {
            /**
             * These colors, 16 sp and empty content are what build() uses when the matching setter
             * was never called.
             */
            internal var colorSelected = 0xFFFF4081.toInt()
            internal var colorNormal = 0xFF757575.toInt()
            internal var titleTextSize = 16
            internal var content = ""

            fun setTextColor(colorSelected: Int, colorNormal: Int): Builder {
                this.colorSelected = colorSelected
                this.colorNormal = colorNormal
                return this
            }

            fun setTextSize(sizeSp: Int): Builder {
                titleTextSize = sizeSp
                return this
            }

            fun setContent(content: String?): Builder {
                // Null content becomes the empty string, so a built TabTitle's content is never
                // null.
                this.content = content ?: ""
                return this
            }

            fun build(): TabTitle = TabTitle(this)
        }
    }

    /**
     * 图标：选中/未选中的图片资源
     */
    class TabIcon(val selectedIcon: Int, val normalIcon: Int)

    /**
     * 角标：数字，0 不显示
     */
    class TabBadge(val badgeNumber: Int, val badgeBackgroundColor: Int = Color.RED)
}
