package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean

/**
 * 首页 海外开奖请求体
 */
class HomeLotteryKaijiangRequestBean(var lotid: String? = null) : RequestBean()
