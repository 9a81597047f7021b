/*
 * Exposes the UGC loader's top-channel and content events, each read once at construction, and
 * forwards load requests to the loader. Results arrive through those events. The two loads are
 * independent, so a screen calls both when it needs both.
 */
package com.renrorio.mainact.home.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.mainact.home.channel.model.response.UgcTopChannelResponse
import com.renrorio.mainact.home.fragment.channel.UgcContentLoader

class SquareViewModel(squareRepository: UgcContentLoader) : ViewModel() {
    private val repository: UgcContentLoader = squareRepository
    private val topChannels: SingleLiveEvent<List<UgcTopChannelResponse.UgcChannelBean>> =
            repository.getTopChannelData()
    private val content: SingleLiveEvent<UgcContentResponse> = repository.getContentData()

    /**
     * The return type allows null, but this always returns the non-null field set at construction.
     */
    fun getContent(): SingleLiveEvent<UgcContentResponse>? {
        return content
    }


    /**
     * Nullable in type only; the returned field is assigned once and never cleared.
     */
    fun getTopChannels(): SingleLiveEvent<List<UgcTopChannelResponse.UgcChannelBean>>? {
        return topChannels
    }

    /**
     * Loads a content page right away; the flag is not stored here.
     */
    fun loadContent(loadMore: Boolean) {
        repository.loadContent(loadMore)
    }

    /**
     * Reloads only the top channels; content is loaded through loadContent().
     */
    fun loadTopChannels() {
        repository.loadTopChannels()
    }

}
