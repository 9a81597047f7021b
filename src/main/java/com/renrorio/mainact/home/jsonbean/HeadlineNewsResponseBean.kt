/*
 * Headline news response: an optional list of lottery news items added to ResponseBean's fields.
 */
package com.renrorio.mainact.home.jsonbean

import com.renrorio.mainact.home.model.response.LotteryNewsResponseBean
import com.renrorio.net.basic.ResponseBean

import java.util.ArrayList

class HeadlineNewsResponseBean : ResponseBean() {
    var information: ArrayList<LotteryNewsResponseBean>? = null
}
