/*
 * Wraps the map configuration, starting as a freshly constructed MapConfigRespBean rather than
 * null.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.mainact.map.bean.MapConfigRespBean
import com.renrorio.net.basic.BaseBean

class UrlLotteryConfigBean : BaseBean() {
    var lot_machine_map = MapConfigRespBean()
}
