package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean

/**
 * 首页 海外赛事的请求体
 */
class HomeLotteryNewsRequestBean(var lotid: String? = null, var pn: String? = null, var rn: String?= null) : RequestBean()
