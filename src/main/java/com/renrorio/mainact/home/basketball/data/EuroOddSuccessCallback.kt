/*
 * Success callback for the "europe" odds request, posting indexinfo.odds to winLostOdds only when
 * the bean, indexinfo and odds are all non-null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.util.log.LogUtil

class EuroOddSuccessCallback(private val indexType: String, private val repository: BasketOddMainRepository) : Function1<BasketEuroOddBean?, Unit> {
    override fun invoke(p1: BasketEuroOddBean?) {
        p1?.indexinfo?.let { it.odds?.let {
            LogUtil.d(BasketOddMainRepository::class.java.simpleName, "赔率数据 $indexType  sucess")
            repository.winLostOdds.setValue(it)
        } }
    }
}
