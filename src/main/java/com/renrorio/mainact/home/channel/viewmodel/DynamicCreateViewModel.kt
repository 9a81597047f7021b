/*
 * Drives a post-creation screen through DynamicCreateRepository. It exposes three result events,
 * for the release result, image uploads and channels, and forwards user actions. publish hands
 * both the request and the image list to uploadImagesThenPublish, while publishRelease sends only
 * the request bean.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.dynamic.model.request.DynamicReleaseReqBean
import com.renrorio.mainact.home.channel.dynamic.model.response.DynamicReleaseResponse
import com.renrorio.mainact.home.channel.dynamic.model.response.LurChanneleResponse
import com.renrorio.mainact.home.channel.model.response.StringBundle
import com.renrorio.mainact.home.channel.repository.DynamicCreateRepository

class DynamicCreateViewModel(private val dynamicCreateRepository: DynamicCreateRepository) : ViewModel() {

    val releaseResult: SingleLiveEvent<DynamicReleaseResponse?> =
        dynamicCreateRepository.releaseResult
    val imageUploadResult: SingleLiveEvent<StringBundle> = dynamicCreateRepository.imageUploadResult
    val channelList: SingleLiveEvent<List<LurChanneleResponse.ChannelBean>?> =
        dynamicCreateRepository.channelsResult

    /**
     * deleteImages passes a single non-null id; which images that affects is decided in the
     * repository.
     */
    fun deleteImages(id: String) {
        dynamicCreateRepository.deleteImages(id)
    }

    /**
     * The image list and the request bean are handed on as they are, with no copy or check made
     * here.
     */
    fun publish(reqBean: DynamicReleaseReqBean, imageList: ArrayList<String>) {
        dynamicCreateRepository.uploadImagesThenPublish(reqBean, imageList)
    }

    fun publishRelease(reqBean: DynamicReleaseReqBean) {
        dynamicCreateRepository.publishRelease(reqBean)
    }

    fun loadChannels() {
        dynamicCreateRepository.loadRecentChannels()
    }

    /**
     * The same list type as publish is used, but only the upload runs. Its result goes to the
     * image upload result event.
     */
    fun uploadImages(imageList: ArrayList<String>) {
        dynamicCreateRepository.uploadImages(imageList)
    }

}
