/*
 * Holds common web page addresses from the server and substitutes a built-in default whenever a
 * stored value is not an http address. Each getter that has a fallback checks the field through
 * isHttpUrl on every read, so the setter keeps the raw value and the fallback is applied afresh
 * each time. invitefriends has no fallback and returns whatever was stored.
 */
package com.renrorio.mainact.home.model.response

import android.text.TextUtils

import com.renrorio.net.basic.BaseBean

//"ts_url": {
//"about":空着，给默认值
//,"invitefriends":"邀请解绑线上地址，含/"
//"bind_card": "绑定银行卡线上地址，含/"
//"draw": "申请提现线上地址，含/"
//"helps": "帮助中心线上地址，含/"
//,"score":线上 竞彩足球售后地址
//,"discount":线上 折扣详情
//,"kaijiang":线上 彩票开奖公告
//}
class UrlCommonConfigBean : BaseBean() {
    var about: String? = null
        get() = if (isHttpUrl(field)) field else "https://t.lottery.example/clientwebview/view/home/about.html"
    var invitefriends: String? = null
    var bind_card: String? = null
        get() = if (isHttpUrl(field)) field else "https://t.lottery.example/clientwebview/view/home/bind/bind-card.html"

    var draw: String? = null
        get() = if (isHttpUrl(field)) field else "https://t.lottery.example/clientwebview/view/home/draw/draw.html"

    var helps: String? = null
        get() = if (isHttpUrl(field)) field else "https://t.lottery.example/clientwebview/view/home/helps/helps.html"

    var score: String? = null
        get() = if (isHttpUrl(field)) field else "https://live.m.scores.example/home/zq/jczq/cur?render=local&mesport=1&from=app_home&isrecommend=1"
    var discount: String? = null
        get() = if (isHttpUrl(field)) field else "https://m.lottery.example/account/index.php?c=home&a=premium"
    var kaijiang: String? = null
        get() = if (isHttpUrl(field)) field else "https://live.m.scores.example/center/football?webconf=isNewWindow%3d0&webconf=hiddenTitle%3D1&mesport=1"

    companion object {
        fun isHttpUrl(url: String?): Boolean {
            return if (TextUtils.isEmpty(url)) {
                false
            } else url!!.startsWith("http")
        }
    }
}
