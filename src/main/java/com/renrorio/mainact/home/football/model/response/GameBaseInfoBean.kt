/*
 * Holds one match's header data, home and away side by side, as nullable strings that start null,
 * so any score, standing or time must be null-checked and parsed by the reader.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class GameBaseInfoBean : BaseBean() {
    var astr: String? = null
    var awaylogo: String? = null
    var awayscore: String? = null
    var awaystanding: String? = null
    var awaysxname: String? = null
    var extra_statusid: String? = null
    var extra_time_score: String? = null
    var frequency: String? = null
    var homelogo: String? = null
    var homescore: String? = null
    var homestanding: String? = null
    var homesxname: String? = null
    var hstr: String? = null
    /**
     * isconcern is a String, not a Boolean, so any flag test compares text.
     */
    var isconcern: String? = null
    var match_at: String? = null
    var matchtime: String? = null
    var simpleleague: String? = null
    var spot_kick_score: String? = null
    var status: String? = null
}
