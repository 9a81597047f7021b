package com.renrorio.mainact.home.view

import android.content.Context

/**
 * 首页顶部 tab
 */
class HomeTabIndicator(context: Context) : CaterpillarTabIndicator(context)
