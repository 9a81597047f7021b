package com.renrorio.mainact.home.view

import android.content.Context

/**
 * 我的消息页的 tab：标题下方带跟随选中项移动的横线
 */
class MesssageTabViewHolder(context: Context, indicator: TabPageIndicator<*>) :
    CaterpillarTabIndicator.CaterpillarDefaultViewHolder(context, indicator)
