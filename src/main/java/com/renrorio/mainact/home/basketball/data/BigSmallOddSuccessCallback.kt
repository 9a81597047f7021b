/*
 * Success callback for the "zongfen" odds request. Only when the parsed bean, its indexinfo and
 * odds are all non-null does it log with indexType and post odds to bigSmallOdds.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.util.log.LogUtil

class BigSmallOddSuccessCallback(private val indexType: String,
                                 private val repository: BasketOddMainRepository
) :
    Function1<BasketBigSmallOddBean?, Unit> {
    override operator fun invoke(p1: BasketBigSmallOddBean?) {
        p1?.indexinfo?.let {
            it.odds?.let {
                LogUtil.d(BasketOddMainRepository::class.java.simpleName,
                    "赔率数据 $indexType  sucess")
                repository.bigSmallOdds.setValue(it)
            }
        }
    }
}
