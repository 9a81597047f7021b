/*
 * ViewModel that exposes football and basketball odds LiveData from an injected
 * OddDetailRepository and forwards each load request to the matching repository method with its
 * arguments unchanged. The fields are captured from the repository at construction, so values the
 * repository posts appear through these properties.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.home.football.repository.OddDetailRepository

class OddDetailViewModel(oddDetailRepository: OddDetailRepository) : ViewModel() {

    /**
     * The property initialisers below and all four load methods use this one repository reference.
     */
    private val repository = oddDetailRepository

    /**
     * 足球：欧赔
     */
    val oddsEuro = repository.europeSingleData

    /**
     * 足球：让球
     */
    val oddsRangqiu = repository.rangqiuSingleData

    /**
     * 足球：亚赔
     */
    val oddsAsia = repository.asiaSingleData

    /**
     * 足球：大小球
     */
    val oddsBig = repository.oddsBigData

    /**
     * 篮球：让球
     */
    val lqRangqiu = repository.lqRangqiuData

    /**
     * 篮球：大小
     */
    val lqBig = repository.lqBigData

    /**
     * 篮球：欧赔
     */
    val lqOddEuro = repository.lqEuroData

    fun loadAsiaSingleOdds(gameid: String, cid: String, url: String) {
        repository.loadAsiaSingleOdds(gameid, cid, url)
    }

    fun loadBigOdds(gameid: String, cid: String, url: String) {
        repository.loadBigOdds(gameid, cid, url)
    }

    /**
     * matchDate may be null here and is passed on unchanged.
     */
    fun loadLqOdds(gameid: String, cid: String, indexType: String, matchDate: String?) {
        repository.loadLqOdds(gameid, cid, indexType, matchDate)
    }

    /**
     * Because handicapLine has a default and url follows it, a caller that leaves out handicapLine
     * must pass url by name.
     */
    fun loadSingleOdds(gameid: String, cid: String, handicapLine: String? = null, url: String) {
        repository.loadSingleOdds(gameid, cid, handicapLine, url)
    }
}
