/*
 * Keeps one shared holder for two URL configuration beans. getInstance creates the holder on its
 * first call and returns that same object afterwards. Each bean getter builds an empty bean when
 * none has been set, so readers get a bean even before any setter runs. A setter replaces the bean
 * that every later caller sees.
 */
package com.renrorio.config

import com.renrorio.mainact.home.model.response.UrlCommonConfigBean
import com.renrorio.mainact.home.model.response.UrlLotteryConfigBean
import com.renrorio.net.basic.BaseBean

//共用api链接的部分 单例
class URLConfigInstance private constructor() : BaseBean() {
    private var urlConfigCommonBean: UrlCommonConfigBean? = null
    private var urlLotteryConfigBean: UrlLotteryConfigBean? = null


    fun  getUrlCommonConfigBean():UrlCommonConfigBean
    {
        if (urlConfigCommonBean==null){
            urlConfigCommonBean = UrlCommonConfigBean()
        }
        return urlConfigCommonBean as UrlCommonConfigBean
    }

    fun setUrlConfigCommonBean(urlConfigCommonBean:UrlCommonConfigBean){
        this.urlConfigCommonBean = urlConfigCommonBean
    }

    fun getUrlLotteryConfigBean():UrlLotteryConfigBean?
    {
        if (urlLotteryConfigBean==null){
            urlLotteryConfigBean = UrlLotteryConfigBean()
        }
        return urlLotteryConfigBean
    }

    /**
     * Passing null here makes the next getUrlLotteryConfigBean call build a fresh empty bean.
     */
    fun setUrlLotteryConfigBean(urlLotteryConfigBean:UrlLotteryConfigBean?){
        this.urlLotteryConfigBean = urlLotteryConfigBean
    }

    companion object {
        private var instance: URLConfigInstance? = null

        fun getInstance(): URLConfigInstance {
            if (null == instance) {
                instance = URLConfigInstance()
            }
            return instance!!
        }
    }
}
