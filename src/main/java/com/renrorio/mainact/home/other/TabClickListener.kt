package com.renrorio.mainact.home.other

/**
 * description: 当前界面点击tab键
 */
interface TabClickListener {
    /**
     * 点击事件
     */
    fun onTabClick()
}
