package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.fragment.channel.CommonSubLoader
import com.renrorio.mainact.home.model.request.CommonSubData

/**
 * Exposes the loader's common-data event and forwards subscribe requests to it.
 */
class CommonSubViewModel(commonSubRepository: CommonSubLoader) : ViewModel() {
    private val repository: CommonSubLoader = commonSubRepository
    private val commonSubData: SingleLiveEvent<CommonSubData> = repository.getCommonData()

    fun getCommonSubData(): SingleLiveEvent<CommonSubData> {
        return commonSubData
    }

    /**
     * params may be null; it and pullDown pass unchanged to the loader.
     */
    fun subscribe(params: String?, pullDown: Boolean) {
        repository.loadCommonData(params, pullDown)
    }
}
