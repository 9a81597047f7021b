package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.fragment.channel.CommonSubLoader
import com.renrorio.mainact.home.model.request.CommonSubData

/**
 * Exposes the loader's common-data event and forwards load requests to it.
 */
class CommonSubViewModel(commonSubRepository: CommonSubLoader) : ViewModel() {
    private val repository: CommonSubLoader = commonSubRepository
    private val commonSubData: SingleLiveEvent<CommonSubData> = repository.getCommonData()

    fun getCommonSubData(): SingleLiveEvent<CommonSubData> {
        return commonSubData
    }

    /**
     * tabType may be null; it and loadMore pass unchanged to the loader.
     */
    fun loadCommonData(tabType: String?, loadMore: Boolean) {
        repository.loadCommonData(tabType, loadMore)
    }
}
